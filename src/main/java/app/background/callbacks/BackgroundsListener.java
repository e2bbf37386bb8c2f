/*
 * Passes the context-available event on to BackgroundsBase.inject(). The Context argument is
 * unused.
 */
package app.background.callbacks;

public final class BackgroundsListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final BackgroundsBase owner;

   public BackgroundsListener(BackgroundsBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
