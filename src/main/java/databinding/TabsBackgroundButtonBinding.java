/*
 * Binds layout tabs_background_button to its four required child views. inflate builds the view
 * tree and passes it to bind. bind looks up each child by id, stopping at the first one absent
 * with a NullPointerException that names that id, so it never returns a binding with a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.zenvovo.phoneapp.R;

/** The choose / discard background button of the tabs background page. Binds layout tabs_background_button. */
public final class TabsBackgroundButtonBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final MaterialCardView button;
  public final ImageView imageIv;
  public final TextView titleText;
  public final TextView buttonText;

  public TabsBackgroundButtonBinding(final LinearLayout rootView, final MaterialCardView button, final ImageView imageIv, final TextView titleText, final TextView buttonText) {
    this.rootView = rootView;
    this.button = button;
    this.imageIv = imageIv;
    this.titleText = titleText;
    this.buttonText = buttonText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabsBackgroundButtonBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabsBackgroundButtonBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // The layout is always inflated detached and added by hand, so root is the layout's own root
    // rather than the parent that attaching would return; when attachToParent is true, parent must
    // not be null.
    final View root = inflater.inflate(R.layout.tabs_background_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static TabsBackgroundButtonBinding bind(final View rootView) {
    int id;
    // id tracks the id being looked up, so a failed check hands missing the exact id that was
    // absent.
    id = R.id.tb_button;
    MaterialCardView button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) return missing(rootView, id);
    id = R.id.tb_button_icon;
    ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
    if (imageIv == null) return missing(rootView, id);
    id = R.id.tb_button_title;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) return missing(rootView, id);
    id = R.id.tb_button_text;
    TextView buttonText = ViewBindings.findChildViewById(rootView, id);
    if (buttonText == null) return missing(rootView, id);
    // The unchecked cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new TabsBackgroundButtonBinding((LinearLayout) rootView, button, imageIv, titleText, buttonText);
  }

  /**
   * Always throws; the generic return type lets bind write return missing(...) whatever the
   * field's type.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
