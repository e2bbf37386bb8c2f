/*
 * Runs member injection once for CategoriesActivity. The constructor registers a listener that
 * calls inject() when the context appears, and the flag stops any second injection.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity;

import app.inject.BaseActivity;

public abstract class CategoriesActivityBase extends BaseActivity {
   public boolean injected = false;

   public CategoriesActivityBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new CategoriesActivityListener(this)));
   }

   @Override
   public final void inject() {
      // The flag is set before the injector call. The cast to CategoriesActivity throws for any
      // other subclass.
      if (!this.injected) {
         this.injected = true;
         ((CategoriesActivityInjector)this.generatedComponent()).injectCategoriesActivity((CategoriesActivity)this);
      }

   }
}
