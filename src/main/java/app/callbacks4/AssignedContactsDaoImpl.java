package app.callbacks4;

import androidx.room.RoomDatabase;
import app.dialer.handlers.AlertDialogAction;
import com.zenvovo.phoneapp.data.model.AssignedContacts;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AssignedContactsDaoImpl implements AssignedContactsDao {
  public final RoomDatabase __db;

  // The adapters are public so action objects given this DAO can use them. They are created once
  // in the constructor and reused by every call.
  public final AssignedContactsInsertAdapter __insertionAdapterOfAssignedContacts;

  public final AssignedContactsDeleteAdapter __deleteAdapterOfAssignedContacts;

  public final AssignedContactsUpdateAdapter __updateAdapterOfAssignedContacts;

  public AssignedContactsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssignedContacts = new AssignedContactsInsertAdapter();
    this.__deleteAdapterOfAssignedContacts = new AssignedContactsDeleteAdapter();
    this.__updateAdapterOfAssignedContacts = new AssignedContactsUpdateAdapter();
  }

  @Override
  public Object insert(final AssignedContacts assignedContact,
      final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new AssignedContactSaveHandler(0, this,
        assignedContact), false, true);
  }

  @Override
  public Object insertAll(final List<AssignedContacts> assignedContacts,
      final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new InsertAllAction(0, this,
        assignedContacts), false, true);
  }

  @Override
  public Object updateAll(final List<AssignedContacts> assignedContacts,
      final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new AlertDialogAction(1, this,
        assignedContacts), false, true);
  }

  @Override
  public Object deleteAll(final List<AssignedContacts> assignedContacts,
      final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new DeleteAllAction(this,
        assignedContacts), false, true);
  }

  @Override
  public Object getAll(final Oe.f_2<? super List<AssignedContacts>> $completion) {
    return Ab.n_2.f(__db, $completion, new GetAllAction(), true, false);
  }

  @Override
  public Object getById(final long id, final Oe.f_2<? super AssignedContacts> $completion) {
    return Ab.n_2.f(__db, $completion, new GetByIdAction(id), true, false);
  }

  @Override
  public Object deleteById(final long id, final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new DeleteByIdAction(id), false, true);
  }

  @Override
  public Object getByContactName(final String contactName,
      final Oe.f_2<? super AssignedContacts> $completion) {
    return Ab.n_2.f(__db, $completion, new androidx.room.E_2(contactName, 1),
        true, false);
  }

  @Override
  public Object getByContactId(final String contactId,
      final Oe.f_2<? super AssignedContacts> $completion) {
    return Ab.n_2.f(__db, $completion, new ContactLookupHandler(contactId, 0), true, false);
  }

  @Override
  public Object deleteByName(final String name, final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new AssignedContactHandler(name, 0), false, true);
  }

  @Override
  public Object deleteByContactId(final String contactId, final Oe.f_2 $completion) {
    return Ab.n_2.f(__db, $completion, new DeleteByContactIdAction(contactId),
        true, false);
  }

  @Override
  public androidx.room.G_2 observeByContactId(final String contactId) {
    // The observer is tied to the assignedcontacts table by name. The array must list every table
    // the query reads, or changes to an unlisted table go unseen.
    return this.__db.getInvalidationTracker().b(new String[] {
        "assignedcontacts"}, new AssignedContactsAction(contactId, 0));
  }

  @Override
  public androidx.room.G_2 observeByContactName(final String contactName) {
    // This uses the same table list as observeByContactId. Both must change together if the query
    // starts reading another table.
    return this.__db.getInvalidationTracker().b(new String[] {
        "assignedcontacts"}, new ObserveByContactNameAction(contactName));
  }

  @Override
  public androidx.room.G_2 observeById(final long id) {
    return this.__db.getInvalidationTracker().b(new String[] {
        "assignedcontacts"}, new ObserveByIdAction(id));
  }

  @Override
  public List<AssignedContacts> getAllSnapshot() {
    // Unlike the other reads, this returns the list directly rather than taking a continuation.
    // The cast to List is unchecked, so callers get whatever the read function returns.
    return (List) Ab.n_2.e(this.__db, true, false, new DatabaseReadFunction(0));
  }
}
