package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the backdrop preview page (layout fragment_backdrop_preview): the backdrop image and the
 * overlay drawn on it.
 */
public final class BackdropBinding implements ViewBinding {

  public final RelativeLayout root;
  public final ImageView      backdrop;
  public final ImageView      overlay;

  public BackdropBinding(final RelativeLayout root, final ImageView backdrop, final ImageView overlay) {
    this.root = root;
    this.backdrop = backdrop;
    this.overlay = overlay;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
