package app.callbacks4;

import com.zenvovo.phoneapp.data.model.AssignedContacts;

/**
 * Deletes by contact_id, not db_id. Every row sharing the entity's contact_id is removed, and the
 * entity's other fields are ignored.
 */
public final class AssignedContactsDeleteAdapter extends Kd.j_2 {
  public AssignedContactsDeleteAdapter() {
    super(0);
  }

  @Override
  public final String c() {
    return "DELETE FROM `AssignedContacts` WHERE `contact_id` = ?";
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
    if (value.getContact_id() == null) {
      statement.i(1);
    } else {
      statement.H(1, value.getContact_id());
    }
  }
}
