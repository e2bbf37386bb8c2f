/*
 * Target type for the generated component when it injects a BackgroundPage.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage;

public interface BackgroundPageInjector {
   void injectBackgroundPage(BackgroundPage backgroundPage);
}
