/*
 * Interface the generated component is cast to in order to inject a Backgrounds activity.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.Backgrounds;

public interface BackgroundsInjector {
   void injectBackgrounds(Backgrounds backgrounds);
}
