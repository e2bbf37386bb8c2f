package app.background.callbacks;

import app.utils.ActivityUtils;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

/**
 * Hands the download outcome to a waiting continuation: TRUE on success, FALSE on failure.
 */
public final class ImageDownloadCallback implements A3.b_2 {
   public final hf.l_2<Boolean> continuation;
   public final FullscreenImageViewer viewer;

   public ImageDownloadCallback(hf.m_2 continuation, FullscreenImageViewer viewer) {
      this.continuation = continuation;
      this.viewer = viewer;
   }

   @Override
   public final void a() {
      // The toast is shown even when nothing is still waiting.
      ActivityUtils.showToast(this.viewer, "Unable to download image");
      hf.l_2<Boolean> continuation = this.continuation;
      // A continuation that is no longer active is not resumed.
      if (continuation.isActive()) {
         continuation.resumeWith(Boolean.FALSE);
      }

   }

   @Override
   public final void b() {
      hf.l_2<Boolean> continuation = this.continuation;
      if (continuation.isActive()) {
         continuation.resumeWith(Boolean.TRUE);
      }

   }
}
