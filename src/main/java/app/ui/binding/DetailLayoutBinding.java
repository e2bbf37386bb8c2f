/*
 * Holds the loading page's views as fields, each set once by the constructor. The constructor
 * takes the views already found and does no lookup or null check. The caller must therefore supply
 * each view, including a ToolbarBinding already bound to the toolbar include.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/** Binds fragment_loading_animation.xml: the loading icon, the preview image and the toolbar include. */
public final class DetailLayoutBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final ImageView loadingIcon;
  public final ShapeableImageView previewImage;
  public final ToolbarBinding toolbarLayout;

  public DetailLayoutBinding(RelativeLayout rootView, ImageView loadingIcon, ShapeableImageView previewImage,
      ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.previewImage = previewImage;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
