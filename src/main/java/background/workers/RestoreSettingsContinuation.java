/*
 * Continuation frame for RestoreWorker.restoreSettings. Each time a suspended call completes,
 * invokeSuspend stores the value it delivers, marks the frame as resuming and re-enters
 * restoreSettings with this frame so execution continues from its saved point.
 */
package background.workers;

import com.zenvovo.phoneapp.background.RestoreWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.zenvovo.phoneapp.background.RestoreWorker",
   f = "RestoreWorker.kt",
   l = {195, 196, 197},
   m = "restoreSettings"
)
public final class RestoreSettingsContinuation extends ContinuationImpl {
   public RestoreWorker restoreWorker;
   public Object settings;
   public int state;
   public Object value;

   public String key;
   public final RestoreWorker worker;

   public RestoreSettingsContinuation(RestoreWorker worker, Continuation<? super RestoreSettingsContinuation> completion) {
      super((Continuation) completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      // The sign bit separates a resumption from a fresh call. Without it, restoreSettings would
      // treat the frame as new and start over.
      this.state |= Integer.MIN_VALUE;
      return RestoreWorker.restoreSettings(this.worker, null, this);
   }
}
