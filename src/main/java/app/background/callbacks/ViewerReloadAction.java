package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

public final class ViewerReloadAction implements Xe.a_2 {
   public final FullscreenImageViewer viewer;

   public ViewerReloadAction(FullscreenImageViewer viewer) {
      this.viewer = viewer;
   }

   /**
    * Reloads the viewer. The returned constant carries no data.
    */
   @Override
   public final Object invoke() {
      this.viewer.reload();
      return Ke.v_2.a;
   }
}
