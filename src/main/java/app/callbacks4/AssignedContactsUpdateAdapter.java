package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AssignedContacts;

/**
 * Rows are matched by contact_id, so every row with that value is overwritten with this entity's
 * fields, db_id included. With OR REPLACE, a new value that clashes with another row's unique key
 * deletes that other row.
 */
public final class AssignedContactsUpdateAdapter extends Kd.j_2 {
  public AssignedContactsUpdateAdapter() {
    super(0);
  }

  @Override
  public final String c() {
    return "UPDATE OR REPLACE `AssignedContacts` SET `db_id` = ?,`contact_name` = ?,`contact_number` = ?,`contact_id` = ?,`type` = ?,`categoryName` = ?,`mediaPath` = ?,`mediaType` = ?,`ringingType` = ?,`ringingMediaPath` = ?,`datetime` = ?,`assignedType` = ?,`groupId` = ? WHERE `contact_id` = ?";
  }

  /**
   * Binds the entity into the statement returned by {@link #c()}.
   *
   * @param statement The statement to bind to.
   * @param object    The entity that holds the bindings.
   */
  @Override
  public final void b(final Z1.c_2 statement, final Object object) {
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
    statement.d(11, value.getDatetime());
    if (value.getAssignedType() == null) {
      statement.i(12);
    } else {
      statement.H(12, value.getAssignedType());
    }
    statement.d(13, value.getGroupId());
    // Placeholder 14 is the WHERE key and reads the same contact_id as placeholder 4. A row can
    // therefore never be moved to a different contact_id through this update.
    if (value.getContact_id() == null) {
      statement.i(14);
    } else {
      statement.H(14, value.getContact_id());
    }
  }
}
