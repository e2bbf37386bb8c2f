/*
 * Relays context availability to the owner's inject(). It ignores the Context argument, and extra
 * events are no-ops.
 */
package app.background.callbacks;

public final class ViewAllAssignedContactsListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final ViewAllAssignedContactsBase owner;

   public ViewAllAssignedContactsListener(ViewAllAssignedContactsBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
