/*
 * Untyped version of the name mapper. It casts its argument to AssignedContacts, so any other type
 * throws ClassCastException.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.data.model.AssignedContacts;

public final class AssignedContactNameMapperAlt implements kotlin.jvm.functions.Function1 {
   @Override
   public final Object invoke(Object contact) {
      return ((AssignedContacts) contact).getContact_name();
   }
}
