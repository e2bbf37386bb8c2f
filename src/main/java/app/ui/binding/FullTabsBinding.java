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

/** Sample list of three rows (avatar, small icon, name and a label) for the tab-style and avatar previews. Binds layout full_tabs. */
public final class FullTabsBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ImageView avatar1;
  public final ImageView icon1;
  public final TextView name1;
  public final TextView title1;
  public final ImageView avatar2;
  public final ImageView icon2;
  public final TextView name2;
  public final TextView title2;
  public final ImageView avatar3;
  public final ImageView icon3;
  public final TextView name3;
  public final TextView title3;
  /** The same view as avatar1, under the name another caller uses. */
  public final ImageView tabIcon1;
  /** The same view as name1, under the name another caller uses. */
  public final TextView subtitle1;
  /** The same view as avatar2, under the name another caller uses. */
  public final ImageView tabIcon2;
  /** The same view as name2, under the name another caller uses. */
  public final TextView subtitle2;
  /** The same view as avatar3, under the name another caller uses. */
  public final ImageView tabIcon3;
  /** The same view as name3, under the name another caller uses. */
  public final TextView subtitle3;

  public FullTabsBinding(final LinearLayout rootView, final ImageView avatar1, final ImageView icon1, final TextView name1, final TextView title1, final ImageView avatar2, final ImageView icon2, final TextView name2, final TextView title2, final ImageView avatar3, final ImageView icon3, final TextView name3, final TextView title3) {
    this.rootView = rootView;
    this.avatar1 = avatar1;
    this.icon1 = icon1;
    this.name1 = name1;
    this.title1 = title1;
    this.avatar2 = avatar2;
    this.icon2 = icon2;
    this.name2 = name2;
    this.title2 = title2;
    this.avatar3 = avatar3;
    this.icon3 = icon3;
    this.name3 = name3;
    this.title3 = title3;
    this.tabIcon1 = avatar1;
    this.subtitle1 = name1;
    this.tabIcon2 = avatar2;
    this.subtitle2 = name2;
    this.tabIcon3 = avatar3;
    this.subtitle3 = name3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FullTabsBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FullTabsBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.full_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static FullTabsBinding bind(final View rootView) {
    int id;
    id = R.id.ft_avatar_1;
    ImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
    if (avatar1 == null) return missing(rootView, id);
    id = R.id.ft_icon_1;
    ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
    if (icon1 == null) return missing(rootView, id);
    id = R.id.ft_name_1;
    TextView name1 = ViewBindings.findChildViewById(rootView, id);
    if (name1 == null) return missing(rootView, id);
    id = R.id.ft_title_1;
    TextView title1 = ViewBindings.findChildViewById(rootView, id);
    if (title1 == null) return missing(rootView, id);
    id = R.id.ft_avatar_2;
    ImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
    if (avatar2 == null) return missing(rootView, id);
    id = R.id.ft_icon_2;
    ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
    if (icon2 == null) return missing(rootView, id);
    id = R.id.ft_name_2;
    TextView name2 = ViewBindings.findChildViewById(rootView, id);
    if (name2 == null) return missing(rootView, id);
    id = R.id.ft_title_2;
    TextView title2 = ViewBindings.findChildViewById(rootView, id);
    if (title2 == null) return missing(rootView, id);
    id = R.id.ft_avatar_3;
    ImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
    if (avatar3 == null) return missing(rootView, id);
    id = R.id.ft_icon_3;
    ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
    if (icon3 == null) return missing(rootView, id);
    id = R.id.ft_name_3;
    TextView name3 = ViewBindings.findChildViewById(rootView, id);
    if (name3 == null) return missing(rootView, id);
    id = R.id.ft_title_3;
    TextView title3 = ViewBindings.findChildViewById(rootView, id);
    if (title3 == null) return missing(rootView, id);
    return new FullTabsBinding((LinearLayout) rootView, avatar1, icon1, name1, title1, avatar2, icon2, name2, title2, avatar3, icon3, name3, title3);
  }

  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
