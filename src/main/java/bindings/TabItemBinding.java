/*
 * Binds one row of the tab settings. inflate builds the item_tab layout and passes its root to
 * bind. bind looks up the icon, title and checkbox by id, one at a time, and fails on the first
 * one missing. The root is a LinearLayout and is exposed twice, as rootView and as container, both
 * the same object.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenvovo.phoneapp.R;

/** One row of the tab settings: the tab's icon, name and its tick; the row itself is the container. Binds layout item_tab. */
public final class TabItemBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ImageView icon;
  public final TextView title;
  public final MaterialCheckBox checkBox;
  /** The same view as rootView, under the name another caller uses. */
  public final LinearLayout container;

  public TabItemBinding(final LinearLayout rootView, final ImageView icon, final TextView title, final MaterialCheckBox checkBox) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.checkBox = checkBox;
    this.container = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabItemBinding inflate(final LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller adds the returned row wherever it
    // belongs.
    return inflate(inflater, null, false);
  }

  public static TabItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // False here keeps the returned view the row's own root, which bind casts to LinearLayout;
    // attaching, when asked, is a separate addView.
    final View root = inflater.inflate(R.layout.item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static TabItemBinding bind(final View rootView) {
    // id always holds the lookup in progress, so a failing step can pass missing() the exact id
    // whose name goes into the message.
    int id;
    id = R.id.tab_icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    // missing() always throws, so these returns never yield a value; its generic type lets the
    // call stand where a TabItemBinding is expected.
    if (icon == null) return missing(rootView, id);
    id = R.id.tab_title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    id = R.id.tab_check;
    MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
    if (checkBox == null) return missing(rootView, id);
    return new TabItemBinding((LinearLayout) rootView, icon, title, checkBox);
  }

  /**
   * T is inferred from the call site only so the call compiles inside a return; the method never
   * returns normally.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
