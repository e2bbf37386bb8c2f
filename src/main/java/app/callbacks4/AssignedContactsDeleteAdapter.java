package app.callbacks4;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;
import com.zenvovo.phoneapp.data.model.AssignedContacts;

/**
 * Deletes by contact_id, not db_id. Every row sharing the entity's contact_id is removed, and the
 * entity's other fields are ignored.
 */
public final class AssignedContactsDeleteAdapter extends EntityDeleteOrUpdateAdapter<AssignedContacts> {
  public AssignedContactsDeleteAdapter() {
    super();
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `AssignedContacts` WHERE `contact_id` = ?";
  }

  /**
   * Binds the entity into the statement returned by {@link #createQuery()}.
   *
   * @param statement The statement to bind to.
   * @param object    The entity that holds the bindings.
   */
  @Override
  public final void bind(final SQLiteStatement statement, final AssignedContacts object) {
    final AssignedContacts value = (AssignedContacts) object;
    if (value.getContact_id() == null) {
      statement.bindNull(1);
    } else {
      statement.bindText(1, value.getContact_id());
    }
  }
}
