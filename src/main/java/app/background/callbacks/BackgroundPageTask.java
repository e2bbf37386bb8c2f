/*
 * Timer task that switches to the page's UI thread and calls loadCategory there with the title
 * captured at construction.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage;

import java.util.TimerTask;

public final class BackgroundPageTask extends TimerTask {
   public final BackgroundPage page;
   public final String title;
   public static final int DEFAULT_INDEX = 0;

   public BackgroundPageTask(BackgroundPage page, String title) {
      this.page = page;
      this.title = title;
   }

   @Override
   public void run() {
      BackgroundPage page = this.page;
      // runOnUiThread is required because Timer tasks run off the main thread. The lambda reads
      // the title only when it executes on the UI thread.
      page.runOnUiThread(() -> page.loadCategory(this.title));
   }
}
