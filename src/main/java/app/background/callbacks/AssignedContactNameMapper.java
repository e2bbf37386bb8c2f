/*
 * Kotlin Function1 that maps an AssignedContacts entry to its contact name as a CharSequence. A
 * null argument throws NullPointerException.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.data.model.AssignedContacts;

public final class AssignedContactNameMapper implements kotlin.jvm.functions.Function1<AssignedContacts, CharSequence> {
   @Override
   public final CharSequence invoke(AssignedContacts contact) {
      return contact.getContact_name();
   }
}
