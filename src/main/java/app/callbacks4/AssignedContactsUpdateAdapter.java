/*
 * Binds an AssignedContacts entity to an UPDATE OR REPLACE statement that rewrites all thirteen
 * columns of the row matching its contact_id. The first thirteen placeholders carry the new values
 * in the same order as the insert adapter, and the fourteenth carries the key for the WHERE
 * clause.
 */
package app.callbacks4;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;
import com.zenvovo.phoneapp.data.model.AssignedContacts;

public final class AssignedContactsUpdateAdapter extends EntityDeleteOrUpdateAdapter<AssignedContacts> {
  public AssignedContactsUpdateAdapter() {
    super();
  }

  @Override
  public final String createQuery() {
    // OR REPLACE lets the update overwrite another row if the new values collide with its unique
    // key, instead of aborting; the row to change is matched on contact_id alone.
    return "UPDATE OR REPLACE `AssignedContacts` SET `db_id` = ?,`contact_name` = ?,`contact_number` = ?,`contact_id` = ?,`type` = ?,`categoryName` = ?,`mediaPath` = ?,`mediaType` = ?,`ringingType` = ?,`ringingMediaPath` = ?,`datetime` = ?,`assignedType` = ?,`groupId` = ? WHERE `contact_id` = ?";
  }

  /**
   * Binds the entity into the statement returned by {@link #createQuery()}.
   *
   * @param statement The statement to bind to.
   * @param object    The entity that holds the bindings.
   */
  @Override
  public final void bind(final SQLiteStatement statement, final AssignedContacts object) {
    // The entity's contact_id is bound twice, as placeholder 4 and again as 14, so the matched row
    // keeps its contact_id and only the other columns change.
    final AssignedContacts value = (AssignedContacts) object;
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
    statement.bindLong(11, value.getDatetime());
    if (value.getAssignedType() == null) {
      statement.bindNull(12);
    } else {
      statement.bindText(12, value.getAssignedType());
    }
    statement.bindLong(13, value.getGroupId());
    // A null contact_id binds NULL here, and contact_id = NULL is never true in SQL, so such an
    // entity updates no row.
    if (value.getContact_id() == null) {
      statement.bindNull(14);
    } else {
      statement.bindText(14, value.getContact_id());
    }
  }
}
