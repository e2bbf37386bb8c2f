/*
 * Runs member injection for the AddCategoriesVideos activity once. The constructor registers a
 * context-available listener that calls inject(), and the injected flag turns any later call into
 * a no-op.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos;

import app.inject.BaseActivity;

public abstract class AddCategoriesVideosBase extends BaseActivity {
   public boolean injected = false;

   public AddCategoriesVideosBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new AddCategoriesVideosListener(this)));
   }

   @Override
   public final void inject() {
      // The flag is set before injecting, so a re-entrant call returns at once. The cast to
      // AddCategoriesVideos throws unless this object is that subclass.
      if (!this.injected) {
         this.injected = true;
         ((AddCategoriesVideosInjector)this.generatedComponent()).injectAddCategoriesVideos((AddCategoriesVideos)this);
      }

   }
}
