/*
 * Calls the owner's inject() once the activity context exists. The Context itself is not used, and
 * repeated events are harmless.
 */
package app.background.callbacks;

public final class BackgroundPageListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final BackgroundPageBase owner;

   public BackgroundPageListener(BackgroundPageBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
