/*
 * Wraps the contacts preview layout: a LinearLayout root holding three sample rows, each with an
 * avatar, a name, a number type and a dial icon, exposed as numbered public fields. Either inflate
 * overload inflates the layout and hands the root to bind. bind looks up all twelve views in row
 * order and builds the binding. The first view not found stops the lookup with an exception naming
 * its id.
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

/** Sample contacts (avatar, name, number type, dial icon) for the background preview. Binds layout contacts_preview. */
public final class ContactsPreviewBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ImageView iconImage1;
  public final TextView callNumNameTv1;
  public final TextView typeTv1;
  public final ImageView dialNumImage1;
  public final ImageView iconImage2;
  public final TextView callNumNameTv2;
  public final TextView typeTv2;
  public final ImageView dialNumImage2;
  public final ImageView iconImage3;
  public final TextView callNumNameTv3;
  public final TextView typeTv3;
  public final ImageView dialNumImage3;

  /**
   * Stores the views as given with no checks; bind is the path that confirms none of them is null.
   */
  public ContactsPreviewBinding(final LinearLayout rootView, final ImageView iconImage1, final TextView callNumNameTv1, final TextView typeTv1, final ImageView dialNumImage1, final ImageView iconImage2, final TextView callNumNameTv2, final TextView typeTv2, final ImageView dialNumImage2, final ImageView iconImage3, final TextView callNumNameTv3, final TextView typeTv3, final ImageView dialNumImage3) {
    this.rootView = rootView;
    this.iconImage1 = iconImage1;
    this.callNumNameTv1 = callNumNameTv1;
    this.typeTv1 = typeTv1;
    this.dialNumImage1 = dialNumImage1;
    this.iconImage2 = iconImage2;
    this.callNumNameTv2 = callNumNameTv2;
    this.typeTv2 = typeTv2;
    this.dialNumImage2 = dialNumImage2;
    this.iconImage3 = iconImage3;
    this.callNumNameTv3 = callNumNameTv3;
    this.typeTv3 = typeTv3;
    this.dialNumImage3 = dialNumImage3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one and is not attached.
   */
  public static ContactsPreviewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactsPreviewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Passing false here even when attaching keeps the returned view the layout root rather than
    // the parent. bind casts that root to LinearLayout, and addView below does the attaching.
    final View root = inflater.inflate(R.layout.contacts_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static ContactsPreviewBinding bind(final View rootView) {
    // One id variable is reused for every lookup, so the missing() call beside each check reports
    // the id that just failed. Rows are checked 1 to 3 as icon, name, type, dial, so with row 2's
    // name absent the views after it are never searched.
    int id;
    id = R.id.cp_iconimage_1;
    // findChildViewById looks among the root's descendants, not at the root itself.
    ImageView iconImage1 = ViewBindings.findChildViewById(rootView, id);
    if (iconImage1 == null) return missing(rootView, id);
    id = R.id.cp_callnumnametv_1;
    TextView callNumNameTv1 = ViewBindings.findChildViewById(rootView, id);
    if (callNumNameTv1 == null) return missing(rootView, id);
    id = R.id.cp_typetv_1;
    TextView typeTv1 = ViewBindings.findChildViewById(rootView, id);
    if (typeTv1 == null) return missing(rootView, id);
    id = R.id.cp_dialnumimage_1;
    ImageView dialNumImage1 = ViewBindings.findChildViewById(rootView, id);
    if (dialNumImage1 == null) return missing(rootView, id);
    id = R.id.cp_iconimage_2;
    ImageView iconImage2 = ViewBindings.findChildViewById(rootView, id);
    if (iconImage2 == null) return missing(rootView, id);
    id = R.id.cp_callnumnametv_2;
    TextView callNumNameTv2 = ViewBindings.findChildViewById(rootView, id);
    if (callNumNameTv2 == null) return missing(rootView, id);
    id = R.id.cp_typetv_2;
    TextView typeTv2 = ViewBindings.findChildViewById(rootView, id);
    if (typeTv2 == null) return missing(rootView, id);
    id = R.id.cp_dialnumimage_2;
    ImageView dialNumImage2 = ViewBindings.findChildViewById(rootView, id);
    if (dialNumImage2 == null) return missing(rootView, id);
    id = R.id.cp_iconimage_3;
    ImageView iconImage3 = ViewBindings.findChildViewById(rootView, id);
    if (iconImage3 == null) return missing(rootView, id);
    id = R.id.cp_callnumnametv_3;
    TextView callNumNameTv3 = ViewBindings.findChildViewById(rootView, id);
    if (callNumNameTv3 == null) return missing(rootView, id);
    id = R.id.cp_typetv_3;
    TextView typeTv3 = ViewBindings.findChildViewById(rootView, id);
    if (typeTv3 == null) return missing(rootView, id);
    id = R.id.cp_dialnumimage_3;
    ImageView dialNumImage3 = ViewBindings.findChildViewById(rootView, id);
    if (dialNumImage3 == null) return missing(rootView, id);
    // The cast needs the layout root to be a LinearLayout; any other root type throws
    // ClassCastException here after all lookups succeed.
    return new ContactsPreviewBinding((LinearLayout) rootView, iconImage1, callNumNameTv1, typeTv1, dialNumImage1, iconImage2, callNumNameTv2, typeTv2, dialNumImage2, iconImage3, callNumNameTv3, typeTv3, dialNumImage3);
  }

  /**
   * Declared generic so each return missing(...) type-checks as the binding type; it always
   * throws, so it never returns a value.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
