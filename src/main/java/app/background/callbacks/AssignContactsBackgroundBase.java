/*
 * Injects the AssignContactsBackground activity exactly once. The constructor hooks a listener
 * into context availability, and that listener calls inject(). The injected flag guards every
 * later call.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground;

import app.inject.BaseActivity;

public abstract class AssignContactsBackgroundBase extends BaseActivity {
   public boolean injected = false;

   public AssignContactsBackgroundBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new AssignContactsBackgroundListener(this)));
   }

   @Override
   public final void inject() {
      // Setting the flag first keeps injection to a single run per instance. The cast needs this
      // object to be an AssignContactsBackground, or it throws ClassCastException.
      if (!this.injected) {
         this.injected = true;
         ((AssignContactsBackgroundInjector)this.generatedComponent()).injectAssignContactsBackground((AssignContactsBackground)this);
      }

   }
}
