/*
 * Holds the views of one call-button style row: its container, its name and info texts and its
 * check box. Both inflate overloads end in bind, and the one-argument form inflates with no
 * parent. bind resolves each child by id in a fixed order and throws on the first missing one,
 * naming it.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenvovo.phoneapp.R;

/** One call-button style row: name, info line and its check box. Binds layout item_call_button_style. */
public final class CallButtonStyleBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout linearAnswerStyle;
  public final TextView nameView;
  public final TextView infoView;
  public final MaterialCheckBox checkedView;

  public CallButtonStyleBinding(final LinearLayout rootView, final LinearLayout linearAnswerStyle, final TextView nameView, final TextView infoView, final MaterialCheckBox checkedView) {
    this.rootView = rootView;
    this.linearAnswerStyle = linearAnswerStyle;
    this.nameView = nameView;
    this.infoView = infoView;
    this.checkedView = checkedView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CallButtonStyleBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CallButtonStyleBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // The root is inflated with attach false and added afterwards, so the binding always wraps the
    // new root and not the parent. attachToParent true requires a non-null parent.
    final View root = inflater.inflate(R.layout.item_call_button_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static CallButtonStyleBinding bind(final View rootView) {
    // id tracks the current lookup so that missing names the one that failed. A row lacking
    // style_checked passes three lookups and then throws with that id.
    int id;
    id = R.id.linear_answer_style;
    LinearLayout linearAnswerStyle = ViewBindings.findChildViewById(rootView, id);
    if (linearAnswerStyle == null) return missing(rootView, id);
    id = R.id.style_name;
    TextView nameView = ViewBindings.findChildViewById(rootView, id);
    if (nameView == null) return missing(rootView, id);
    id = R.id.style_info;
    TextView infoView = ViewBindings.findChildViewById(rootView, id);
    if (infoView == null) return missing(rootView, id);
    id = R.id.style_checked;
    MaterialCheckBox checkedView = ViewBindings.findChildViewById(rootView, id);
    if (checkedView == null) return missing(rootView, id);
    // The root must itself be a LinearLayout, or the cast throws ClassCastException.
    return new CallButtonStyleBinding((LinearLayout) rootView, linearAnswerStyle, nameView, infoView, checkedView);
  }

  /**
   * Declared generic so that a call to it can stand as bind's return value, though it always
   * throws and never returns.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
