/*
 * Injects the Backgrounds activity a single time. A listener added in the constructor calls
 * inject() when the context is ready, and the injected flag makes further calls no-ops.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.Backgrounds;

import app.inject.BaseActivity;

public abstract class BackgroundsBase extends BaseActivity {
   public boolean injected = false;

   public BackgroundsBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new BackgroundsListener(this)));
   }

   @Override
   public final void inject() {
      // The guard is checked and set before injecting. The cast fails unless this object is a
      // Backgrounds activity.
      if (!this.injected) {
         this.injected = true;
         ((BackgroundsInjector)this.generatedComponent()).injectBackgrounds((Backgrounds)this);
      }

   }
}
