/*
 * Click handler that enqueues DailyRefreshCustomCategoryImageWork through BackupWorkScheduler with
 * the string refresh_manual, so a refresh can be started on demand. The clicked view is not used.
 */
package app.background.callbacks;

import android.view.View;

import app.work.BackupWorkScheduler;

import com.zenvovo.phoneapp.background.DailyRefreshCustomCategoryImageWork;

public final class RefreshCategoryImageClickListener implements View.OnClickListener {

   @Override
   public final void onClick(View view) {
      BackupWorkScheduler.WorkSchedulerCompanion.enqueue(BackupWorkScheduler.COMPANION, DailyRefreshCustomCategoryImageWork.class, "refresh_manual");
   }
}
