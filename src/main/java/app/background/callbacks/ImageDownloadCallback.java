/*
 * Connects an image-download listener to a suspended coroutine. A failed download shows a toast
 * and resumes the continuation with false. A completed download resumes it with true, so the
 * waiting code receives the outcome as a Boolean.
 */
package app.background.callbacks;

import app.utils.ActivityUtils;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

public final class ImageDownloadCallback implements ImageDownloadListener {
   public final kotlinx.coroutines.CancellableContinuation<Boolean> continuation;
   public final FullscreenImageViewer viewer;

   public ImageDownloadCallback(kotlinx.coroutines.CancellableContinuationImpl continuation, FullscreenImageViewer viewer) {
      this.continuation = continuation;
      this.viewer = viewer;
   }

   @Override
   public final void onDownloadFailed() {
      // The toast is shown whether or not the coroutine is still waiting.
      ActivityUtils.showToast(this.viewer, "Unable to download image");
      kotlinx.coroutines.CancellableContinuation<Boolean> continuation = this.continuation;
      // Skips the resume once the continuation is no longer active, for example after cancellation
      // or an earlier resume. Resuming an already resumed continuation would throw
      // IllegalStateException.
      if (continuation.isActive()) {
         continuation.resumeWith(Boolean.FALSE);
      }

   }

   @Override
   public final void onDownloadComplete() {
      kotlinx.coroutines.CancellableContinuation<Boolean> continuation = this.continuation;
      // The same guard applies here, so at most one of the two callbacks delivers a result.
      if (continuation.isActive()) {
         continuation.resumeWith(Boolean.TRUE);
      }

   }
}
