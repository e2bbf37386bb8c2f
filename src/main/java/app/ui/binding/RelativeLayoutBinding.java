/*
 * Plain holder for the app icon chooser page: the caller finds the eight sample icons, the preview
 * image and the toolbar part, and passes them in. Nothing is inflated or looked up here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/** Binds fragment_choose_app_icon.xml: the eight sample icons, the preview image and the toolbar include. */
public final class RelativeLayoutBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final ImageView icon1;
  public final ImageView icon2;
  public final ImageView icon3;
  public final ImageView icon4;
  public final ImageView icon5;
  public final ImageView icon6;
  public final ImageView icon7;
  public final ImageView icon8;
  public final ShapeableImageView previewImage;
  /**
   * A nested binding rather than a view, whose root and toolbar come from ToolbarBinding.
   */
  public final ToolbarBinding toolbarLayout;

  /**
   * Stores each argument as given, with no lookup or null check, so the caller must supply views
   * already found in the layout.
   */
  public RelativeLayoutBinding(RelativeLayout rootView, ImageView icon1, ImageView icon2, ImageView icon3,
      ImageView icon4, ImageView icon5, ImageView icon6, ImageView icon7, ImageView icon8,
      ShapeableImageView previewImage, ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.icon8 = icon8;
    this.previewImage = previewImage;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
