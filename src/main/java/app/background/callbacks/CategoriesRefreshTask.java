/*
 * Timer task that runs CategoryPreviewKt.previewCategory on the activity's UI thread with the
 * activity and the message stored at construction.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity;

import java.util.TimerTask;

public final class CategoriesRefreshTask extends TimerTask {
   public final CategoriesActivity activity;
   public final String message;
   public static final int DEFAULT_INDEX = 0;

   public CategoriesRefreshTask(CategoriesActivity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   @Override
   public void run() {
      // Both fields are read inside the lambda when it executes on the UI thread, not on the timer
      // thread that calls run().
      this.activity.runOnUiThread(() -> CategoryPreviewKt.previewCategory(this.activity, this.message));
   }
}
