package app.callbacks4;

import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;

public final class CallScreenConfigInsertAdapter extends F4.d_2 {
  public CallScreenConfigInsertAdapter() {
    super(0);
  }

  @Override
  public final String b() {
    // nullif(?, 0) stores a db_id of 0 as NULL, so 0 means no id yet; if db_id is the integer
    // primary key, SQLite then assigns one. Any other db_id replaces the row already holding it.
    return "INSERT OR REPLACE INTO `CallScreenConfig` (`db_id`,`type`,`categoryName`,`mediaPath`,`mediaType`,`ringingType`,`ringingMediaPath`,`lastUpdatedOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  /**
   * Binds the given object to the statement returned by {@link #b()}.
   *
   * @param statement The statement that can be used to bind to the returned sql.
   * @param object    The object to be converted to bindings.
   */
  @Override
  public final void a(final Z1.c_2 statement, final Object object) {
    final CallScreenConfig value = (CallScreenConfig) object;
    // db_id and lastUpdatedOn are bound with no null check. Placeholders 1 to 8 follow the column
    // order in the SQL.
    statement.d(1, value.getDb_id());
    if (value.getType() == null) {
      statement.i(2);
    } else {
      statement.H(2, value.getType());
    }
    if (value.getCategoryName() == null) {
      statement.i(3);
    } else {
      statement.H(3, value.getCategoryName());
    }
    if (value.getMediaPath() == null) {
      statement.i(4);
    } else {
      statement.H(4, value.getMediaPath());
    }
    if (value.getMediaType() == null) {
      statement.i(5);
    } else {
      statement.H(5, value.getMediaType());
    }
    if (value.getRingingType() == null) {
      statement.i(6);
    } else {
      statement.H(6, value.getRingingType());
    }
    if (value.getRingingMediaPath() == null) {
      statement.i(7);
    } else {
      statement.H(7, value.getRingingMediaPath());
    }
    statement.d(8, value.getLastUpdatedOn());
  }
}
