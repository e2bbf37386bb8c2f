/*
 * bind looks up five child views in a fixed order and stops at the first one missing by calling
 * missing, which always throws. The toolbar and the button container are includes, each bound
 * through its own nested binding class. The constructor is public and checks nothing, so a binding
 * built with it directly skips every lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvovo.phoneapp.R;

/** TabsBackgroundActivity: the lists' background image over a sample list that cycles (recents, contacts, favourites), and the choose/discard button. Binds layout activity_tabs_background. */
public final class ActivityTabsBackgroundBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final TabsBackgroundToolbarBinding toolbarLayout;
  public final ShapeableImageView background;
  public final ShapeableImageView imageIv;
  public final LinearLayout contentContainer;
  public final TabsBackgroundButtonBinding buttonContainer;

  public ActivityTabsBackgroundBinding(final LinearLayout rootView, final TabsBackgroundToolbarBinding toolbarLayout, final ShapeableImageView background, final ShapeableImageView imageIv, final LinearLayout contentContainer, final TabsBackgroundButtonBinding buttonContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.background = background;
    this.imageIv = imageIv;
    this.contentContainer = contentContainer;
    this.buttonContainer = buttonContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityTabsBackgroundBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTabsBackgroundBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Passing parent only supplies layout params; false leaves the view detached so the addView
    // below can attach it once.
    final View root = inflater.inflate(R.layout.activity_tabs_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static ActivityTabsBackgroundBinding bind(final View rootView) {
    // id is reassigned before each lookup so that a failure reports exactly the id being searched
    // for.
    int id;
    id = R.id.toolbar_layout;
    View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
    // missing never returns. Its generic return type only lets the failure be written as a return
    // of this method's type.
    if (toolbarLayoutView == null) return missing(rootView, id);
    // The toolbar's own binding is built here, before the remaining ids are looked up.
    TabsBackgroundToolbarBinding toolbarLayout = TabsBackgroundToolbarBinding.bind(toolbarLayoutView);
    id = R.id.tb_background;
    // findChildViewById is generic, so its result goes straight into the typed variable. A view of
    // another type under this id throws ClassCastException here.
    ShapeableImageView background = ViewBindings.findChildViewById(rootView, id);
    if (background == null) return missing(rootView, id);
    id = R.id.tb_image;
    ShapeableImageView imageIv = ViewBindings.findChildViewById(rootView, id);
    if (imageIv == null) return missing(rootView, id);
    id = R.id.tb_content;
    LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
    if (contentContainer == null) return missing(rootView, id);
    id = R.id.tb_button_container;
    View buttonContainerView = ViewBindings.findChildViewById(rootView, id);
    if (buttonContainerView == null) return missing(rootView, id);
    // The button container is also an include and gets its own nested binding, like the toolbar.
    TabsBackgroundButtonBinding buttonContainer = TabsBackgroundButtonBinding.bind(buttonContainerView);
    // The root is cast only after all five lookups succeed; a root of another type throws
    // ClassCastException.
    return new ActivityTabsBackgroundBinding((LinearLayout) rootView, toolbarLayout, background, imageIv, contentContainer, buttonContainer);
  }

  /**
   * Declared to return T so it can stand in any return statement, though it always throws a
   * NullPointerException naming the id.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
