/*
 * Relays the context-available event to AssignContactsBackgroundBase.inject(). It ignores the
 * supplied Context, and extra events are no-ops because inject() runs only once.
 */
package app.background.callbacks;

public final class AssignContactsBackgroundListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final AssignContactsBackgroundBase owner;

   public AssignContactsBackgroundListener(AssignContactsBackgroundBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
