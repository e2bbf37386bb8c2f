/*
 * The activity base casts its generated component to this interface to populate an
 * AssignContactsBackground instance.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground;

public interface AssignContactsBackgroundInjector {
   void injectAssignContactsBackground(AssignContactsBackground assignContactsBackground);
}
