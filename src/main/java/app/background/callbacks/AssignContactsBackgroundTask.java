/*
 * When the timer fires, this task posts a UiActionRunnable, built from the activity and the action
 * code 2, onto that activity's UI thread.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground;

import java.util.TimerTask;

public final class AssignContactsBackgroundTask extends TimerTask {
   public final AssignContactsBackground activity;
   public static final int delay = 0;

   public AssignContactsBackgroundTask(AssignContactsBackground activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      AssignContactsBackground activity = this.activity;
      // TimerTask.run executes on the Timer's own thread, so the work is posted to the main
      // thread, where view changes must happen.
      activity.runOnUiThread(new runnables.UiActionRunnable(activity, 2));
   }
}
