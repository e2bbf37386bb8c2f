/*
 * Broadcast receiver base that injects AlarmReceiver's members on the first broadcast it receives.
 * It uses double-checked locking, so concurrent onReceive calls inject only once.
 */
package background.workers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvovo.phoneapp.background.AlarmReceiver;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class InjectingAlarmReceiver extends BroadcastReceiver {
   public volatile boolean injected = false;
   public final Object lock = new Object();

   @Override
   public void onReceive(Context context, Intent intent) {
      // The volatile read lets later broadcasts skip the lock. The flag is set only after
      // injection returns, so a failed injection is retried on the next broadcast. The cast
      // requires this object to be an AlarmReceiver.
      if (!this.injected) {
         synchronized(this.lock) {
            if (!this.injected) {
               ((AlarmReceiverInjector)BroadcastReceiverComponentManager.generatedComponent(context)).injectAlarmReceiver((AlarmReceiver)this);
               this.injected = true;
            }
         }
      }

   }
}
