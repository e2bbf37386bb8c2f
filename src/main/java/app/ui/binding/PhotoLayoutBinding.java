/*
 * Inflates or wraps the layout_pro_contact_photo tree and fills final fields with the sliding
 * card, the preview frame and image, and the sample contact. Every inflate path goes through bind
 * into the private constructor. The constructor resolves each child with required, which throws at
 * the first id it cannot find. As a result, no partly filled binding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds layout_pro_contact_photo.xml (pro showcase: contact photos on the call screen): the sliding card, the preview frame and image and the sample contact.
 */
public final class PhotoLayoutBinding implements ViewBinding {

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
  public final View animatedView;
  public final MaterialCardView previewFrame;
  public final ShapeableImageView previewImage;
  public final ContactPart contact;

  private PhotoLayoutBinding(final FrameLayout rootView) {
    this.rootView = rootView;
    // The cast to View adds no check, so whatever view type carries this id in the layout is
    // accepted.
    this.animatedView = (View) required(rootView, R.id.animated_view);
    this.previewFrame = (MaterialCardView) required(rootView, R.id.preview_frame);
    this.previewImage = (ShapeableImageView) required(rootView, R.id.preview_image);
    // The contact row and its small photo are both looked up from the page root rather than from
    // the row, so photo_small is found wherever it sits in the tree.
    this.contact = new ContactPart((LinearLayout) required(rootView, R.id.contact),
        (ImageView) required(rootView, R.id.photo_small));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PhotoLayoutBinding inflate(final LayoutInflater inflater) {
    // Passes no parent and attach false, so the result is a detached tree that the caller must add
    // itself.
    return inflate(inflater, null, false);
  }

  public static PhotoLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind casts to
    // FrameLayout.
    final View root = inflater.inflate(R.layout.layout_pro_contact_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoLayoutBinding bind(final View rootView) {
    return new PhotoLayoutBinding((FrameLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    // A missing child fails at once with the id's resource name, for example the name of
    // R.id.animated_view when the card is absent.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
