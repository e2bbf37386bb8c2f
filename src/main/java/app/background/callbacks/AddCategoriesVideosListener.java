package app.background.callbacks;

public final class AddCategoriesVideosListener implements c.b_2 {
   public final AddCategoriesVideosBase owner;

   public AddCategoriesVideosListener(AddCategoriesVideosBase owner) {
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
