package app.background.callbacks;

public final class FullscreenImageViewerListener implements c.b_2 {
   public final FullscreenImageViewerBase owner;

   public FullscreenImageViewerListener(FullscreenImageViewerBase owner) {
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
