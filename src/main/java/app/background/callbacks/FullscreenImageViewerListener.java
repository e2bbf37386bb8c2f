/*
 * Forwards the context-available callback to FullscreenImageViewerBase.inject(). The Context is
 * not used, and repeat calls are no-ops.
 */
package app.background.callbacks;

public final class FullscreenImageViewerListener implements androidx.activity.contextaware.OnContextAvailableListener {
   public final FullscreenImageViewerBase owner;

   public FullscreenImageViewerListener(FullscreenImageViewerBase owner) {
      this.owner = owner;
   }

   @Override
   public final void onContextAvailable(android.content.Context context) {
      this.owner.inject();
   }
}
