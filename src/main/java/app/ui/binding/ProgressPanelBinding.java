package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a RelativeLayout root holding a FrameLayout container and a ProgressBar. getRoot() returns the
 * RelativeLayout.
 */
public final class ProgressPanelBinding implements ViewBinding {

  public final FrameLayout containerFrame;
  public final ProgressBar progressBar;
  public final RelativeLayout root;

  public ProgressPanelBinding(final RelativeLayout root, final FrameLayout containerFrame,
      final ProgressBar progressBar) {
    this.root=root;
    this.containerFrame=containerFrame;
    this.progressBar=progressBar;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
