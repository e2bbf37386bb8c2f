/*
 * Binds a CallScreenConfig to an eight-column INSERT OR REPLACE statement, filling placeholders by
 * position from the entity's getters.
 */
package app.callbacks4;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;

public final class CallScreenConfigInsertAdapter extends EntityInsertAdapter<CallScreenConfig> {
  public CallScreenConfigInsertAdapter() {
    super();
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns a db_id of 0 into NULL, so an unsaved entity lets the database choose the
    // key if db_id is an integer primary key, while a non-zero id such as 7 is written as 7 and,
    // through OR REPLACE, replaces a row it clashes with.
    return "INSERT OR REPLACE INTO `CallScreenConfig` (`db_id`,`type`,`categoryName`,`mediaPath`,`mediaType`,`ringingType`,`ringingMediaPath`,`lastUpdatedOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  /**
   * Binds the given object to the statement returned by {@link #createQuery()}.
   *
   * @param statement The statement that can be used to bind to the returned sql.
   * @param object    The object to be converted to bindings.
   */
  @Override
  public final void bind(final SQLiteStatement statement, final CallScreenConfig object) {
    final CallScreenConfig value = (CallScreenConfig) object;
    // db_id and lastUpdatedOn go through bindLong without a null check; the other six fields bind
    // NULL when absent.
    statement.bindLong(1, value.getDb_id());
    if (value.getType() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, value.getType());
    }
    if (value.getCategoryName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, value.getCategoryName());
    }
    if (value.getMediaPath() == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, value.getMediaPath());
    }
    if (value.getMediaType() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, value.getMediaType());
    }
    if (value.getRingingType() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, value.getRingingType());
    }
    if (value.getRingingMediaPath() == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, value.getRingingMediaPath());
    }
    statement.bindLong(8, value.getLastUpdatedOn());
  }
}
