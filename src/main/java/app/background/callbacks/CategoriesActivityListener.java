package app.background.callbacks;

public final class CategoriesActivityListener implements c.b_2 {
   public final CategoriesActivityBase owner;

   public CategoriesActivityListener(CategoriesActivityBase owner) {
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
