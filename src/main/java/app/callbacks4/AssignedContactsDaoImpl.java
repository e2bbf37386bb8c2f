/*
 * Implements the assigned-contacts data access interface on a Room database by wrapping each
 * operation in a small function object that Room runs against a SQLiteConnection. Every write goes
 * through DBUtil.performSuspending with read-only false and in-transaction true, and every read
 * uses read-only true with no transaction. The three observe methods instead give a compute
 * function to the database's invalidation tracker, so the returned LiveData re-queries whenever
 * the assignedcontacts table is reported changed. The insert, delete and update adapters are built
 * once in the constructor and kept in public fields, where action objects handed this instance can
 * reach them.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.dialer.handlers.AlertDialogAction;
import com.zenvovo.phoneapp.data.model.AssignedContacts;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AssignedContactsDaoImpl implements AssignedContactsDao {
  // Every query and the invalidation tracker in this class come from this one database instance.
  public final RoomDatabase __db;

  public final AssignedContactsInsertAdapter __insertionAdapterOfAssignedContacts;

  public final AssignedContactsDeleteAdapter __deleteAdapterOfAssignedContacts;

  public final AssignedContactsUpdateAdapter __updateAdapterOfAssignedContacts;

  // The adapter fields are final and set here before any method can run, so an action reading them
  // never sees null.
  public AssignedContactsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssignedContacts = new AssignedContactsInsertAdapter();
    this.__deleteAdapterOfAssignedContacts = new AssignedContactsDeleteAdapter();
    this.__updateAdapterOfAssignedContacts = new AssignedContactsUpdateAdapter();
  }

  @Override
  public Object insert(final AssignedContacts assignedContact,
      final Continuation<? super Unit> $completion) {
    // The Object returned follows the Kotlin suspend convention: it is either the finished result
    // or the suspension marker, in which case the result reaches $completion later. The flags
    // false, true ask for a writable connection inside a transaction, so a failure part-way rolls
    // the write back.
    return DBUtil.performSuspending(__db, false, true, new AssignedContactSaveHandler(0, this,
        assignedContact), (Continuation) $completion);
  }

  @Override
  public Object insertAll(final List<AssignedContacts> assignedContacts,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new InsertAllAction(0, this,
        assignedContacts), (Continuation) $completion);
  }

  @Override
  public Object updateAll(final List<AssignedContacts> assignedContacts,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new AlertDialogAction(1, this,
        assignedContacts), (Continuation) $completion);
  }

  @Override
  public Object deleteAll(final List<AssignedContacts> assignedContacts,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new DeleteAllAction(this,
        assignedContacts), (Continuation) $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<AssignedContacts>> $completion) {
    return DBUtil.performSuspending(__db, true, false, new GetAllAction(), (Continuation) $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super AssignedContacts> $completion) {
    return DBUtil.performSuspending(__db, true, false, new GetByIdAction(id), (Continuation) $completion);
  }

  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new DeleteByIdAction(id), (Continuation) $completion);
  }

  @Override
  public Object getByContactName(final String contactName,
      final Continuation<? super AssignedContacts> $completion) {
    return DBUtil.performSuspending(__db, true, false, new GetByContactNameAction(contactName, 1),
        (Continuation) $completion);
  }

  @Override
  public Object getByContactId(final String contactId,
      final Continuation<? super AssignedContacts> $completion) {
    return DBUtil.performSuspending(__db, true, false, new ContactLookupHandler(contactId, 0), (Continuation) $completion);
  }

  @Override
  public Object deleteByName(final String name, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new AssignedContactHandler(name, 0), (Continuation) $completion);
  }

  @Override
  public Object deleteByContactId(final String contactId, final Continuation $completion) {
    return DBUtil.performSuspending(__db, false, true, new DeleteByContactIdAction(contactId),
        (Continuation) $completion);
  }

  @Override
  public LiveData observeByContactId(final String contactId) {
    // The false argument keeps the recompute out of a transaction; the LiveData re-runs the
    // AssignedContactsAction each time the table is invalidated while it has active observers.
    return this.__db.getInvalidationTracker().createLiveData(new String[] {
        "assignedcontacts"}, false, new AssignedContactsAction(contactId, 0));
  }

  @Override
  public LiveData observeByContactName(final String contactName) {
    return this.__db.getInvalidationTracker().createLiveData(new String[] {
        "assignedcontacts"}, false, new ObserveByContactNameAction(contactName));
  }

  @Override
  public LiveData observeById(final long id) {
    return this.__db.getInvalidationTracker().createLiveData(new String[] {
        "assignedcontacts"}, false, new ObserveByIdAction(id));
  }

  @Override
  public List<AssignedContacts> getAllSnapshot() {
    // Unlike the other reads this blocks the calling thread until the query finishes, so it
    // belongs off the main thread; the raw cast relies on the DatabaseReadFunction returning a
    // list.
    return (List) DBUtil.performBlocking(this.__db, true, false, new DatabaseReadFunction(0));
  }
}
