/*
 * Binds an AssignedContacts entity to a thirteen-column INSERT OR REPLACE statement so that Room's
 * insert calls can write it. createQuery supplies the SQL and bind fills its placeholders by
 * position for each entity.
 */
package app.callbacks4;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import com.zenvovo.phoneapp.data.model.AssignedContacts;

public final class AssignedContactsInsertAdapter extends EntityInsertAdapter<AssignedContacts> {
  public AssignedContactsInsertAdapter() {
    super();
  }

  @Override
  public final String createQuery() {
    // OR REPLACE means a row that clashes on a unique or primary key is deleted and this one
    // written in its place, so inserting the same entity twice leaves one row rather than failing.
    return "INSERT OR REPLACE INTO `AssignedContacts` (`db_id`,`contact_name`,`contact_number`,`contact_id`,`type`,`categoryName`,`mediaPath`,`mediaType`,`ringingType`,`ringingMediaPath`,`datetime`,`assignedType`,`groupId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Binds the given object to the statement returned by {@link #createQuery()}.
   *
   * @param statement The statement that can be used to bind to the returned sql.
   * @param object    The object to be converted to bindings.
   */
  @Override
  public final void bind(final SQLiteStatement statement, final AssignedContacts object) {
    // Placeholder indexes are 1-based and follow the column list in createQuery; reordering either
    // side alone shifts every value into the wrong column.
    final AssignedContacts value = (AssignedContacts) object;
    // Each nullable text field binds NULL explicitly, since bindText takes a non-null string; for
    // example a missing contact_name stores NULL in column 2.
    if (value.getDb_id() == null) {
      statement.bindNull(1);
    } else {
      statement.bindText(1, value.getDb_id());
    }
    if (value.getContact_name() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, value.getContact_name());
    }
    if (value.getContact_number() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, value.getContact_number());
    }
    if (value.getContact_id() == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, value.getContact_id());
    }
    if (value.getType() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, value.getType());
    }
    if (value.getCategoryName() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, value.getCategoryName());
    }
    if (value.getMediaPath() == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, value.getMediaPath());
    }
    if (value.getMediaType() == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, value.getMediaType());
    }
    if (value.getRingingType() == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, value.getRingingType());
    }
    if (value.getRingingMediaPath() == null) {
      statement.bindNull(10);
    } else {
      statement.bindText(10, value.getRingingMediaPath());
    }
    // datetime and groupId take bindLong with no null branch, so these two columns always get an
    // integer.
    statement.bindLong(11, value.getDatetime());
    if (value.getAssignedType() == null) {
      statement.bindNull(12);
    } else {
      statement.bindText(12, value.getAssignedType());
    }
    statement.bindLong(13, value.getGroupId());
  }
}
