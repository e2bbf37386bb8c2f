/*
 * Holds the three sample rows of the recents preview. Each row has an avatar image, a name or
 * number text and a call type text, numbered 1 to 3 in field order. inflate creates the tree from
 * layout recents_preview and passes the root to bind, which looks each view up in row order and
 * fails at the first one it cannot find. The constructor is public, so a binding can also be built
 * from views a caller already holds.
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
import com.zenvovo.phoneapp.R;

/** Sample recent calls (avatar, name, number type) for the background preview. Binds layout recents_preview. */
public final class RecentsPreviewBinding implements ViewBinding {
  /**
   * Fields come in triples per sample row: iconImage, callNumNameTv and typeTv with the same digit
   * belong to one row.
   */
  public final LinearLayout rootView;
  public final ImageView iconImage1;
  public final TextView callNumNameTv1;
  public final TextView typeTv1;
  public final ImageView iconImage2;
  public final TextView callNumNameTv2;
  public final TextView typeTv2;
  public final ImageView iconImage3;
  public final TextView callNumNameTv3;
  public final TextView typeTv3;

  public RecentsPreviewBinding(final LinearLayout rootView, final ImageView iconImage1, final TextView callNumNameTv1, final TextView typeTv1, final ImageView iconImage2, final TextView callNumNameTv2, final TextView typeTv2, final ImageView iconImage3, final TextView callNumNameTv3, final TextView typeTv3) {
    this.rootView = rootView;
    this.iconImage1 = iconImage1;
    this.callNumNameTv1 = callNumNameTv1;
    this.typeTv1 = typeTv1;
    this.iconImage2 = iconImage2;
    this.callNumNameTv2 = callNumNameTv2;
    this.typeTv2 = typeTv2;
    this.iconImage3 = iconImage3;
    this.callNumNameTv3 = callNumNameTv3;
    this.typeTv3 = typeTv3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecentsPreviewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the inflater itself never attaches, so bind
   * receives the LinearLayout root.
   */
  public static RecentsPreviewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.recents_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static RecentsPreviewBinding bind(final View rootView) {
    // id is set before each lookup, so the failure message names exactly the view that came back
    // null. For example, a layout lacking only rp_typetv_2 passes the first five lookups and
    // reports rp_typetv_2.
    int id;
    id = R.id.rp_iconimage_1;
    ImageView iconImage1 = ViewBindings.findChildViewById(rootView, id);
    if (iconImage1 == null) return missing(rootView, id);
    id = R.id.rp_callnumnametv_1;
    TextView callNumNameTv1 = ViewBindings.findChildViewById(rootView, id);
    if (callNumNameTv1 == null) return missing(rootView, id);
    id = R.id.rp_typetv_1;
    TextView typeTv1 = ViewBindings.findChildViewById(rootView, id);
    if (typeTv1 == null) return missing(rootView, id);
    id = R.id.rp_iconimage_2;
    ImageView iconImage2 = ViewBindings.findChildViewById(rootView, id);
    if (iconImage2 == null) return missing(rootView, id);
    id = R.id.rp_callnumnametv_2;
    TextView callNumNameTv2 = ViewBindings.findChildViewById(rootView, id);
    if (callNumNameTv2 == null) return missing(rootView, id);
    id = R.id.rp_typetv_2;
    TextView typeTv2 = ViewBindings.findChildViewById(rootView, id);
    if (typeTv2 == null) return missing(rootView, id);
    id = R.id.rp_iconimage_3;
    ImageView iconImage3 = ViewBindings.findChildViewById(rootView, id);
    if (iconImage3 == null) return missing(rootView, id);
    id = R.id.rp_callnumnametv_3;
    TextView callNumNameTv3 = ViewBindings.findChildViewById(rootView, id);
    if (callNumNameTv3 == null) return missing(rootView, id);
    id = R.id.rp_typetv_3;
    TextView typeTv3 = ViewBindings.findChildViewById(rootView, id);
    if (typeTv3 == null) return missing(rootView, id);
    // The cast to LinearLayout runs only after all nine views are found.
    return new RecentsPreviewBinding((LinearLayout) rootView, iconImage1, callNumNameTv1, typeTv1, iconImage2, callNumNameTv2, typeTv2, iconImage3, callNumNameTv3, typeTv3);
  }

  /**
   * Always throws; the generic return type lets each check above read as return missing(...) in a
   * method that returns RecentsPreviewBinding.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
