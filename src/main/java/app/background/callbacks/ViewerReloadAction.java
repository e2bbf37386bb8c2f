/*
 * No-argument callback that calls reload() on its viewer and returns Unit. It behaves the same as
 * ViewerRefreshAction.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

public final class ViewerReloadAction implements kotlin.jvm.functions.Function0 {
   public final FullscreenImageViewer viewer;

   public ViewerReloadAction(FullscreenImageViewer viewer) {
      this.viewer = viewer;
   }

   @Override
   public final Object invoke() {
      this.viewer.reload();
      return kotlin.Unit.INSTANCE;
   }
}
