package app.background.callbacks;

public final class BackgroundPageListener implements c.b_2 {
   public final BackgroundPageBase owner;

   public BackgroundPageListener(BackgroundPageBase owner) {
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
