/*
 * bind finds the toolbar include, the avatar image, the page container, the style list and the
 * banner container in that order, stopping at the first one missing through missing, which always
 * throws. Two field names differ from their ids: pageContainer binds avatar_page_container and
 * recyclerView binds avatar_styles. The public constructor stores its arguments without checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvovo.phoneapp.R;

/** ContactAvatarActivity: the avatar preview with the sample pages cycling in it, the style grid and the banner. Binds layout contact_avatar. */
public final class ContactAvatarBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarLayout;
  public final ShapeableImageView avatarImage;
  public final LinearLayout pageContainer;
  public final RecyclerView recyclerView;
  public final LinearLayout adViewContainer;

  public ContactAvatarBinding(final LinearLayout rootView, final ToolbarBinding toolbarLayout, final ShapeableImageView avatarImage, final LinearLayout pageContainer, final RecyclerView recyclerView, final LinearLayout adViewContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.avatarImage = avatarImage;
    this.pageContainer = pageContainer;
    this.recyclerView = recyclerView;
    this.adViewContainer = adViewContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContactAvatarBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactAvatarBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent supplies layout params only; false leaves the view detached for the optional addView
    // below.
    final View root = inflater.inflate(R.layout.contact_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static ContactAvatarBinding bind(final View rootView) {
    // id is reassigned before each lookup so the failure message names the exact id searched for.
    int id;
    id = R.id.toolbar_layout;
    View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
    if (toolbarLayoutView == null) return missing(rootView, id);
    // The toolbar include is bound through ToolbarBinding before the other ids are looked up.
    ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);
    id = R.id.avatar_image;
    ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
    if (avatarImage == null) return missing(rootView, id);
    id = R.id.avatar_page_container;
    // The field is named pageContainer but the id is avatar_page_container.
    LinearLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
    if (pageContainer == null) return missing(rootView, id);
    id = R.id.avatar_styles;
    // The style grid's id is avatar_styles, stored under the generic name recyclerView.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) return missing(rootView, id);
    id = R.id.ad_view_container;
    // A view with this id that is not a LinearLayout throws ClassCastException on assignment.
    LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
    if (adViewContainer == null) return missing(rootView, id);
    // Reached only after all five lookups succeed; the root must be a LinearLayout for this cast.
    return new ContactAvatarBinding((LinearLayout) rootView, toolbarLayout, avatarImage, pageContainer, recyclerView, adViewContainer);
  }

  /**
   * Declared generic so bind can write the failure as a return statement, though it never returns.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
