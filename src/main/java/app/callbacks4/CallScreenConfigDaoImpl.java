/*
 * Implements CallScreenConfigDao over a Room database: each write is a function object run by
 * DBUtil.performSuspending on a writable connection inside a transaction, and observeAll wraps
 * CallScreenConfigQuery(0) in LiveData that recomputes when callscreenconfig changes.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.dialer.calls.InsertCallScreenConfigLambda;
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class CallScreenConfigDaoImpl implements CallScreenConfigDao {
  public final RoomDatabase __db;

  public final CallScreenConfigInsertAdapter __insertionAdapterOfCallScreenConfig;

  public CallScreenConfigDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallScreenConfig = new CallScreenConfigInsertAdapter();
  }

  @Override
  public Object insert(final CallScreenConfig config,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new InsertCallScreenConfigLambda(this,
        config), (Continuation) $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, new DeleteAllCallScreenConfigsAction(), (Continuation) $completion);
  }

  @Override
  public LiveData observeAll() {
    // Selector 0 makes CallScreenConfigQuery return the full list newest first; the LiveData
    // re-runs it after each invalidation of callscreenconfig.
    return this.__db.getInvalidationTracker().createLiveData(new String[] {
        "callscreenconfig"}, false, new CallScreenConfigQuery(0));
  }

  @Override
  public Object deleteById(final int dbId, final Continuation<? super Unit> $completion) {
    // Deleting an id with no matching row is not an error; the call still completes with Unit.
    return DBUtil.performSuspending(__db, false, true, new DeleteCallScreenConfigByIdQuery(dbId), (Continuation) $completion);
  }
}
