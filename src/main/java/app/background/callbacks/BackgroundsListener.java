package app.background.callbacks;

public final class BackgroundsListener implements c.b_2 {
   public final BackgroundsBase owner;

   public BackgroundsListener(BackgroundsBase owner) {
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
