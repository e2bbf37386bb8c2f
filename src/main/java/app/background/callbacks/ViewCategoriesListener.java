/*
 * Calls ViewCategoriesBase.inject() once the context exists. The Context argument is unused.
 */
package app.background.callbacks;

public final class ViewCategoriesListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final ViewCategoriesBase owner;

   public ViewCategoriesListener(ViewCategoriesBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
