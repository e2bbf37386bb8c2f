/*
 * Interface the generated component is cast to so it can inject a ViewAllAssignedContacts
 * activity.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts;

public interface ViewAllAssignedContactsInjector {
   void injectViewAllAssignedContacts(ViewAllAssignedContacts viewAllAssignedContacts);
}
