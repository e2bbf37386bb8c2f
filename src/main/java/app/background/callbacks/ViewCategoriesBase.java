/*
 * Injects the ViewCategories activity once. A listener added in the constructor calls inject()
 * when the context is ready, and the injected flag prevents repeats.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.ViewCategories;

import app.inject.BaseActivity;

public abstract class ViewCategoriesBase extends BaseActivity {
   public boolean injected = false;

   public ViewCategoriesBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new ViewCategoriesListener(this)));
   }

   @Override
   public final void inject() {
      // The guard is set before the injector call. The cast needs this object to be a
      // ViewCategories.
      if (!this.injected) {
         this.injected = true;
         ((ViewCategoriesInjector)this.generatedComponent()).injectViewCategories((ViewCategories)this);
      }

   }
}
