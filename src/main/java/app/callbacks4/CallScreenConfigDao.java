/*
 * Declares the call-screen configuration store: three write operations in Kotlin suspend form,
 * each taking a Continuation and returning Object, and one LiveData query over all configurations.
 */
package app.callbacks4;

import androidx.lifecycle.LiveData;
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public interface CallScreenConfigDao {
  Object insert(CallScreenConfig config, Continuation<? super Unit> $completion);

  Object deleteById(int dbId, Continuation<? super Unit> $completion);

  Object deleteAll(Continuation<? super Unit> $completion);

  LiveData<List<CallScreenConfig>> observeAll();
}
