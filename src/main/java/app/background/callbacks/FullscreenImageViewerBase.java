/*
 * Injects the FullscreenImageViewer activity once. It sits on FullscreenImageViewerState rather
 * than directly on BaseActivity. The constructor registers a listener that calls inject(), and the
 * flag blocks later runs.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

import app.inject.BaseActivity;

public abstract class FullscreenImageViewerBase extends FullscreenImageViewerState {
   public boolean injected = false;

   public FullscreenImageViewerBase() {
      this.addOnContextAvailableListener((androidx.activity.contextaware.OnContextAvailableListener)(new FullscreenImageViewerListener(this)));
   }

   @Override
   public final void inject() {
      // Setting the flag before injecting limits injection to one run per instance. The cast
      // requires this object to be a FullscreenImageViewer.
      if (!this.injected) {
         this.injected = true;
         ((FullscreenImageViewerInjector)this.generatedComponent()).injectFullscreenImageViewer((FullscreenImageViewer)this);
      }

   }
}
