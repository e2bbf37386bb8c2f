/*
 * Performs single-run injection for ViewAllAssignedContacts. The constructor registers a
 * context-available listener that calls inject(), and the injected flag ignores every later call.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts;

import app.inject.BaseActivity;

public abstract class ViewAllAssignedContactsBase extends BaseActivity {
   public boolean injected = false;

   public ViewAllAssignedContactsBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new ViewAllAssignedContactsListener(this)));
   }

   @Override
   public final void inject() {
      // The flag is set before the component injects. The cast throws unless this object is a
      // ViewAllAssignedContacts activity.
      if (!this.injected) {
         this.injected = true;
         ((ViewAllAssignedContactsInjector)this.generatedComponent()).injectViewAllAssignedContacts((ViewAllAssignedContacts)this);
      }

   }
}
