/*
 * Inflates or wraps the fragment_pro_photo_preview tree and holds its card, preview frame, preview
 * image and contact photo. Both inflate overloads feed bind, and bind feeds the private
 * constructor, which resolves each child through required. Lookups run in declaration order, and
 * the first id not found ends binding with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds fragment_pro_photo_preview.xml (pro showcase: a photo call screen): the card that slides in, the preview frame and image and the contact photo.
 */
public final class PhotoPreviewBinding implements ViewBinding {

  public final FrameLayout rootView;
  public final View card;
  public final MaterialCardView previewFrame;
  public final ShapeableImageView previewImage;
  public final ImageView image;

  private PhotoPreviewBinding(final FrameLayout rootView) {
    this.rootView = rootView;
    // card is kept only as a plain View, so any view type with this id passes.
    this.card = (View) required(rootView, R.id.card);
    this.previewFrame = (MaterialCardView) required(rootView, R.id.preview_frame);
    this.previewImage = (ShapeableImageView) required(rootView, R.id.preview_image);
    this.image = (ImageView) required(rootView, R.id.image);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PhotoPreviewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PhotoPreviewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // The root is inflated detached and then added by hand when requested, so the value that
    // reaches bind is always the layout root.
    final View root = inflater.inflate(R.layout.fragment_pro_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoPreviewBinding bind(final View rootView) {
    // The cast requires the layout root to be a FrameLayout; any other root type throws
    // ClassCastException here.
    return new PhotoPreviewBinding((FrameLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    // A null result means no descendant has the id, and the message names that id's resource.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
