/*
 * The generated component is cast to this type to fill a FullscreenImageViewer's injected members.
 */
package app.background.callbacks;

import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer;

public interface FullscreenImageViewerInjector {
   void injectFullscreenImageViewer(FullscreenImageViewer fullscreenImageViewer);
}
