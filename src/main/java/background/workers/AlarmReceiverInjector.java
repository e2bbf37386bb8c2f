/*
 * Contract the receiver's generated component is cast to so it can inject an AlarmReceiver.
 */
package background.workers;

import com.zenvovo.phoneapp.background.AlarmReceiver;

public interface AlarmReceiverInjector {
   void injectAlarmReceiver(AlarmReceiver alarmReceiver);
}
