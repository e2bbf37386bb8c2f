package app.callbacks4;

import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public interface CallScreenConfigDao {
  Object insert(CallScreenConfig config, Oe.f_2<? super Ke.v_2> $completion);

  Object deleteById(int dbId, Oe.f_2<? super Ke.v_2> $completion);

  Object deleteAll(Oe.f_2<? super Ke.v_2> $completion);

  androidx.room.G_2 observeAll();
}
