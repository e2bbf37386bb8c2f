package app.callbacks4;

import androidx.room.RoomDatabase;
import app.dialer.calls.DialogLambda;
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
      final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new DialogLambda(1, this,
        config), false, true);
  }

  @Override
  public Object deleteAll(final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new androidx.room.W_2(1), false, true);
  }

  @Override
  public androidx.room.G_2 observeAll() {
    // The observer must name callscreenconfig so that inserts and deletes on that table are
    // noticed.
    return this.__db.getInvalidationTracker().b(new String[] {
        "callscreenconfig"}, new CallScreenConfigQuery(0));
  }

  @Override
  public Object deleteById(final int dbId, final Oe.f_2<? super Ke.v_2> $completion) {
    return Ab.n_2.f(__db, $completion, new DeleteCallScreenConfigByIdQuery(dbId), false, true);
  }
}
