/*
 * Performs one-time injection for the BackgroundPage activity. The listener registered in the
 * constructor triggers inject() when the context becomes available, and the flag blocks repeats.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage;

import app.inject.BaseActivity;

public abstract class BackgroundPageBase extends BaseActivity {
   public boolean injected = false;

   public BackgroundPageBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new BackgroundPageListener(this)));
   }

   @Override
   public final void inject() {
      // The flag is flipped before the component call, so injection runs once per instance. The
      // cast requires this object to be a BackgroundPage.
      if (!this.injected) {
         this.injected = true;
         ((BackgroundPageInjector)this.generatedComponent()).injectBackgroundPage((BackgroundPage)this);
      }

   }
}
