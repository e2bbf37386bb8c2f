/*
 * Holds direct references to the views of one answering-style row, either by inflating the item
 * layout or by binding a view already inflated. inflate never attaches while inflating and adds
 * the root itself when asked, so both paths end in bind. bind looks up each required child by id
 * in a fixed order and fails on the first one that is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zenvovo.phoneapp.R;

/** One answering style row: name, info line and its radio button. Binds layout item_answering_style. */
public final class AnsweringStyleItemBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout linearAnswerStyle;
  public final TextView title;
  public final TextView info;
  public final MaterialRadioButton radio;

  public AnsweringStyleItemBinding(final LinearLayout rootView, final LinearLayout linearAnswerStyle, final TextView title, final TextView info, final MaterialRadioButton radio) {
    this.rootView = rootView;
    this.linearAnswerStyle = linearAnswerStyle;
    this.title = title;
    this.info = info;
    this.radio = radio;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AnsweringStyleItemBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnsweringStyleItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // The root is inflated against the parent but not attached, then added by hand; attachToParent
    // true therefore needs a non-null parent, or addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.item_answering_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static AnsweringStyleItemBinding bind(final View rootView) {
    // id is reassigned before each lookup so that missing reports the id that failed. A row
    // without style_info, for example, passes the first two lookups and then fails naming
    // style_info.
    int id;
    id = R.id.linear_answer_style;
    LinearLayout linearAnswerStyle = ViewBindings.findChildViewById(rootView, id);
    if (linearAnswerStyle == null) return missing(rootView, id);
    id = R.id.style_name;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    id = R.id.style_info;
    TextView info = ViewBindings.findChildViewById(rootView, id);
    if (info == null) return missing(rootView, id);
    id = R.id.style_radio;
    MaterialRadioButton radio = ViewBindings.findChildViewById(rootView, id);
    if (radio == null) return missing(rootView, id);
    // The root is cast to LinearLayout, so a layout whose root is another view type fails here
    // with ClassCastException.
    return new AnsweringStyleItemBinding((LinearLayout) rootView, linearAnswerStyle, title, info, radio);
  }

  /**
   * The generic return type lets bind write return missing(...) in place of a binding; the method
   * always throws and never returns.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
