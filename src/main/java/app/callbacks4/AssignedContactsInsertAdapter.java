package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AssignedContacts;

/**
 * Writes one AssignedContacts row with SQLite's OR REPLACE. A row that conflicts on the primary
 * key or a unique column is deleted and the new one inserted, rather than the insert failing.
 */
public final class AssignedContactsInsertAdapter extends F4.d_2 {
  public AssignedContactsInsertAdapter() {
    super(0);
  }

  @Override
  public final String b() {
    return "INSERT OR REPLACE INTO `AssignedContacts` (`db_id`,`contact_name`,`contact_number`,`contact_id`,`type`,`categoryName`,`mediaPath`,`mediaType`,`ringingType`,`ringingMediaPath`,`datetime`,`assignedType`,`groupId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Binds the given object to the statement returned by {@link #b()}.
   *
   * @param statement The statement that can be used to bind to the returned sql.
   * @param object    The object to be converted to bindings.
   */
  @Override
  public final void a(final Z1.c_2 statement, final Object object) {
    // Placeholder numbers follow the column list in the SQL, from 1 for db_id through 13 for
    // groupId. Reordering one side without the other stores values in the wrong columns.
    final AssignedContacts value = (AssignedContacts) object;
    if (value.getDb_id() == null) {
      statement.i(1);
    } else {
      statement.H(1, value.getDb_id());
    }
    if (value.getContact_name() == null) {
      statement.i(2);
    } else {
      statement.H(2, value.getContact_name());
    }
    if (value.getContact_number() == null) {
      statement.i(3);
    } else {
      statement.H(3, value.getContact_number());
    }
    if (value.getContact_id() == null) {
      statement.i(4);
    } else {
      statement.H(4, value.getContact_id());
    }
    if (value.getType() == null) {
      statement.i(5);
    } else {
      statement.H(5, value.getType());
    }
    if (value.getCategoryName() == null) {
      statement.i(6);
    } else {
      statement.H(6, value.getCategoryName());
    }
    if (value.getMediaPath() == null) {
      statement.i(7);
    } else {
      statement.H(7, value.getMediaPath());
    }
    if (value.getMediaType() == null) {
      statement.i(8);
    } else {
      statement.H(8, value.getMediaType());
    }
    if (value.getRingingType() == null) {
      statement.i(9);
    } else {
      statement.H(9, value.getRingingType());
    }
    if (value.getRingingMediaPath() == null) {
      statement.i(10);
    } else {
      statement.H(10, value.getRingingMediaPath());
    }
    // datetime and groupId are bound with no null check, unlike every other field here.
    statement.d(11, value.getDatetime());
    if (value.getAssignedType() == null) {
      statement.i(12);
    } else {
      statement.H(12, value.getAssignedType());
    }
    statement.d(13, value.getGroupId());
  }
}
