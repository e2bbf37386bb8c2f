/*
 * Gives typed access to a row of three avatar images and their labels. inflate always inflates
 * detached, adds the root to the parent only when asked, and then calls bind. bind finds the six
 * views in slot order and stops at the first one missing. The constructor stores each avatar
 * twice, once as avatarN and once as iconN, so both names always reach the same ImageView and
 * cannot drift apart.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvovo.phoneapp.R;

/** Sample row of three avatars with labels for the tab-style and avatar previews. Binds layout compact_tabs. */
public final class CompactTabsBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ImageView avatar1;
  public final TextView label1;
  public final ImageView avatar2;
  public final TextView label2;
  public final ImageView avatar3;
  public final TextView label3;
  /** The same view as avatar1, under the name another caller uses. */
  public final ImageView icon1;
  /** The same view as avatar2, under the name another caller uses. */
  public final ImageView icon2;
  /** The same view as avatar3, under the name another caller uses. */
  public final ImageView icon3;

  public CompactTabsBinding(final LinearLayout rootView, final ImageView avatar1, final TextView label1, final ImageView avatar2, final TextView label2, final ImageView avatar3, final TextView label3) {
    this.rootView = rootView;
    this.avatar1 = avatar1;
    this.label1 = label1;
    this.avatar2 = avatar2;
    this.label2 = label2;
    this.avatar3 = avatar3;
    this.label3 = label3;
    this.icon1 = avatar1;
    this.icon2 = avatar2;
    this.icon3 = avatar3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CompactTabsBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CompactTabsBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the inflated layout rather than the
    // parent, which the LinearLayout cast in bind depends on.
    final View root = inflater.inflate(R.layout.compact_tabs, parent, false);
    if (attachToParent) {
      // With a null parent and attachToParent true, this throws a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static CompactTabsBinding bind(final View rootView) {
    // id is reassigned before each lookup, so a failed check passes the id that is actually
    // missing. For example, if ct_label_2 is absent, avatar1, label1 and avatar2 are found, and
    // the error names ct_label_2.
    int id;
    id = R.id.ct_avatar_1;
    ImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
    // missing never returns; its generic return type only lets the call stand in a return
    // statement.
    if (avatar1 == null) return missing(rootView, id);
    id = R.id.ct_label_1;
    TextView label1 = ViewBindings.findChildViewById(rootView, id);
    if (label1 == null) return missing(rootView, id);
    id = R.id.ct_avatar_2;
    ImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
    if (avatar2 == null) return missing(rootView, id);
    id = R.id.ct_label_2;
    TextView label2 = ViewBindings.findChildViewById(rootView, id);
    if (label2 == null) return missing(rootView, id);
    id = R.id.ct_avatar_3;
    ImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
    if (avatar3 == null) return missing(rootView, id);
    id = R.id.ct_label_3;
    TextView label3 = ViewBindings.findChildViewById(rootView, id);
    if (label3 == null) return missing(rootView, id);
    // The cast is unchecked: a root of another class fails here with a ClassCastException, after
    // every child was already found.
    return new CompactTabsBinding((LinearLayout) rootView, avatar1, label1, avatar2, label2, avatar3, label3);
  }

  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
