/*
 * Forwards the activity's context-available callback to its owner's inject(). The Context argument
 * is unused, and repeat callbacks do nothing because inject() checks its flag.
 */
package app.background.callbacks;

public final class AddCategoriesVideosListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final AddCategoriesVideosBase owner;

   public AddCategoriesVideosListener(AddCategoriesVideosBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
