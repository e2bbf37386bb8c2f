package app.background.callbacks;

public final class ViewCategoriesListener implements c.b_2 {
   public final ViewCategoriesBase owner;

   public ViewCategoriesListener(ViewCategoriesBase owner) {
      this.owner = owner;
   }

   /**
    * Forwards to owner.inject(), which ignores every call after the first.
    */
   @Override
   public final void a() {
      this.owner.inject();
   }
}
