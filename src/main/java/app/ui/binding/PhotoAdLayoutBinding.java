/*
 * Inflates or wraps the layout_photo_ad tree and resolves its preview frame, preview image, sample
 * contact and badge into final fields. Both inflate overloads end in bind, which passes the root
 * to the private constructor. The constructor fetches each child through required, so a binding
 * either has every field set or is never built. ContactPart groups the contact row with its small
 * photo.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvovo.phoneapp.R;

/**
 * Binds layout_photo_ad.xml (the no-ads pro page): the preview frame and image, the sample contact
 * (its small photo) and the "paid" badge (ads).
 */
public final class PhotoAdLayoutBinding implements ViewBinding {

  /** The sample contact of the preview. */
  public static final class ContactPart {
    public final LinearLayout root;
    public final ImageView photoSmall;

    ContactPart(final LinearLayout root, final ImageView photoSmall) {
      this.root = root;
      this.photoSmall = photoSmall;
    }
  }

  public final FrameLayout rootView;
  public final MaterialCardView previewFrame;
  public final ShapeableImageView previewImage;
  public final ContactPart contact;
  public final ImageView ads;

  private PhotoAdLayoutBinding(final FrameLayout rootView) {
    this.rootView = rootView;
    // The order of these lookups decides which id is reported: the first one absent throws, and
    // the later ones are not tried.
    this.previewFrame = (MaterialCardView) required(rootView, R.id.preview_frame);
    this.previewImage = (ShapeableImageView) required(rootView, R.id.preview_image);
    this.contact = new ContactPart((LinearLayout) required(rootView, R.id.contact),
        (ImageView) required(rootView, R.id.photo_small));
    this.ads = (ImageView) required(rootView, R.id.ads);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PhotoAdLayoutBinding inflate(final LayoutInflater inflater) {
    // A null parent with attach false inflates a detached tree, so the addView branch is never
    // reached here.
    return inflate(inflater, null, false);
  }

  public static PhotoAdLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout root, and the view is added to
    // the parent by hand only when asked.
    final View root = inflater.inflate(R.layout.layout_photo_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoAdLayoutBinding bind(final View rootView) {
    return new PhotoAdLayoutBinding((FrameLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    // findChildViewById searches the root's descendants for the id. A null result means the tree
    // has no such view, and the message gives the full resource name of that id.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
