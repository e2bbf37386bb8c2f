/*
 * Binds the pro loading page: bind casts the root and calls the private constructor, which does
 * every lookup. The preview image is found first, then progress, then the header title, which is
 * wrapped in HeaderPart. The first missing id throws a NullPointerException; a view of the wrong
 * type throws ClassCastException at its cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds fragment_pro_loading.xml (pro showcase: call-screen loading animation): the title, the preview image and the animated progress bar.
 */
public final class LoadingProgressLayoutBinding implements ViewBinding {

  /** The page's title row. */
  public static final class HeaderPart {
    public final TextView title;

    /**
     * Package-private, so only this binding builds a HeaderPart.
     */
    HeaderPart(final TextView title) {
      this.title = title;
    }
  }

  public final FrameLayout rootView;
  public final ShapeableImageView previewImage;
  /**
   * Kept as a plain View, so any view type under this id is accepted.
   */
  public final View progress;
  public final HeaderPart header;

  /**
   * Lookups happen in field order, so a missing preview_image is reported even when the other ids
   * are also missing.
   */
  private LoadingProgressLayoutBinding(final FrameLayout rootView) {
    this.rootView = rootView;
    this.previewImage = (ShapeableImageView) required(rootView, R.id.preview_image);
    this.progress = (View) required(rootView, R.id.progress);
    this.header = new HeaderPart((TextView) required(rootView, R.id.header_title));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LoadingProgressLayoutBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingProgressLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating against parent with attachment off gives the root layout params from parent
    // without adding it yet.
    final View root = inflater.inflate(R.layout.fragment_pro_loading, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingProgressLayoutBinding bind(final View rootView) {
    // The root must be a FrameLayout, or this cast throws before any child is looked up.
    return new LoadingProgressLayoutBinding((FrameLayout) rootView);
  }

  /**
   * Returns an untyped View; callers cast it, so a wrong type shows up as ClassCastException
   * there, not here.
   */
  private static View required(final View rootView, final int id) {
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
