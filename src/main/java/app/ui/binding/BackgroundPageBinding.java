/*
 * Carries references to the background page's views. The public constructor stores each argument
 * unchanged, with no lookup or null check, so the caller decides which views fill it. The page
 * keeps separate holders for an image, a video, a contact preview and a video preview, and the
 * toolbar is a nested ToolbarBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The views of activity_background_page.xml (BackgroundPageActions kind 0 finds them): the current
 * call background as an image or a video, the preview of a category, and the assigned contacts.
 */
public final class BackgroundPageBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final FrameLayout mediaFrame;
  public final ImageView backdropImage;
  public final RelativeLayout imageHolder;
  public final ImageView image;
  public final RelativeLayout videoHolder;
  public final ImageView contactPreviewImage;
  public final RelativeLayout previewHolder;
  public final ImageView previewIcon;
  public final LinearLayout assignedContactsLayout;
  public final ToolbarBinding toolbarLayout;
  /**
   * The video preview is split into its holder layout and a PlayerView; showing or hiding either
   * one is left to the caller.
   */
  public final RelativeLayout videoPreviewHolder;
  public final PlayerView playerView;

  public BackgroundPageBinding(final RelativeLayout rootView, final FrameLayout mediaFrame,
      final ImageView backdropImage, final RelativeLayout imageHolder, final ImageView image,
      final RelativeLayout videoHolder, final ImageView contactPreviewImage,
      final RelativeLayout previewHolder, final ImageView previewIcon,
      final LinearLayout assignedContactsLayout, final ToolbarBinding toolbarLayout,
      final RelativeLayout videoPreviewHolder, final PlayerView playerView) {
    this.rootView = rootView;
    this.mediaFrame = mediaFrame;
    this.backdropImage = backdropImage;
    this.imageHolder = imageHolder;
    this.image = image;
    this.videoHolder = videoHolder;
    this.contactPreviewImage = contactPreviewImage;
    this.previewHolder = previewHolder;
    this.previewIcon = previewIcon;
    this.assignedContactsLayout = assignedContactsLayout;
    this.toolbarLayout = toolbarLayout;
    this.videoPreviewHolder = videoPreviewHolder;
    this.playerView = playerView;
  }

  /**
   * getRoot returns the RelativeLayout type rather than plain View, so callers get the root's
   * layout type without a cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
