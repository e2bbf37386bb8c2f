/*
 * Gives typed access to a pro showcase page of app icons. inflate inflates the layout detached,
 * adds it to the parent when asked, and passes it to bind. bind only casts the root and hands it
 * to the private constructor. The constructor finds every child through required in field order,
 * from the preview image to the header title. A missing id therefore fails construction with that
 * id's resource name, and no partly built binding escapes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds fragment_pro_app_icons.xml (pro showcase: app icons): the title, the preview image and the eight sample icons (icon1 to icon8).
 */
public final class FragmentChooseAIconBinding implements ViewBinding {

  /** The page's title row. */
  public static final class HeaderPart {
    public final TextView title;

    HeaderPart(final TextView title) {
      this.title = title;
    }
  }

  public final FrameLayout rootView;
  public final ShapeableImageView previewImage;
  public final ImageView icon1;
  public final ImageView icon2;
  public final ImageView icon3;
  public final ImageView icon4;
  public final ImageView icon5;
  public final ImageView icon6;
  public final ImageView icon7;
  public final ImageView icon8;
  public final HeaderPart header;

  /**
   * Lookups run in this order, so the error names the first missing id in it. A view found under
   * an id but of another class fails its cast with a ClassCastException instead.
   */
  private FragmentChooseAIconBinding(final FrameLayout rootView) {
    this.rootView = rootView;
    this.previewImage = (ShapeableImageView) required(rootView, R.id.preview_image);
    this.icon1 = (ImageView) required(rootView, R.id.icon1);
    this.icon2 = (ImageView) required(rootView, R.id.icon2);
    this.icon3 = (ImageView) required(rootView, R.id.icon3);
    this.icon4 = (ImageView) required(rootView, R.id.icon4);
    this.icon5 = (ImageView) required(rootView, R.id.icon5);
    this.icon6 = (ImageView) required(rootView, R.id.icon6);
    this.icon7 = (ImageView) required(rootView, R.id.icon7);
    this.icon8 = (ImageView) required(rootView, R.id.icon8);
    // The title is wrapped in HeaderPart, so callers reach it as header.title.
    this.header = new HeaderPart((TextView) required(rootView, R.id.header_title));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentChooseAIconBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentChooseAIconBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_pro_app_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChooseAIconBinding bind(final View rootView) {
    // The root must be a FrameLayout; this cast runs before any child lookup.
    return new FragmentChooseAIconBinding((FrameLayout) rootView);
  }

  private static View required(final View rootView, final int id) {
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
