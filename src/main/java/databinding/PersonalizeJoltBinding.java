/*
 * Gives the personalize screen typed access to its toolbar, preview container, entries grid and
 * banner container. inflate creates the tree from the layout and passes its root to bind. bind
 * checks each view in turn through required, which throws with the missing id's resource name, and
 * hands the toolbar container to ToolbarBinding.bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarBinding;
import com.zenvovo.phoneapp.R;

/**
 * Binds activity_personalize_jolt.xml: the toolbar, the preview container, the entries grid and
 * the banner container.
 */
public final class PersonalizeJoltBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarLayout;
  public final FrameLayout fragmentContainer;
  public final RecyclerView recycler;
  public final LinearLayout adViewContainer;

  private PersonalizeJoltBinding(final LinearLayout rootView, final ToolbarBinding toolbarLayout,
      final FrameLayout fragmentContainer, final RecyclerView recycler,
      final LinearLayout adViewContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.fragmentContainer = fragmentContainer;
    this.recycler = recycler;
    this.adViewContainer = adViewContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PersonalizeJoltBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PersonalizeJoltBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflated detached, so the layout's root comes back rather than the parent; attachToParent
    // true needs a non-null parent for the addView below.
    final View root = inflater.inflate(R.layout.activity_personalize_jolt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PersonalizeJoltBinding bind(final View rootView) {
    // Lookups run top to bottom and stop at the first missing view, so with both recycler and
    // ad_view_container absent, the message names recycler.
    final ToolbarBinding toolbarLayout = ToolbarBinding.bind(required(rootView, R.id.toolbar_layout));
    final FrameLayout container = (FrameLayout) required(rootView, R.id.fragment_container);
    final RecyclerView recycler = (RecyclerView) required(rootView, R.id.recycler);
    final LinearLayout ads = (LinearLayout) required(rootView, R.id.ad_view_container);
    return new PersonalizeJoltBinding((LinearLayout) rootView, toolbarLayout, container, recycler, ads);
  }

  /**
   * Wraps ViewBindings.findChildViewById, which searches below rootView, and turns a null result
   * into an exception carrying the id's resource name.
   */
  private static View required(final View rootView, final int id) {
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
