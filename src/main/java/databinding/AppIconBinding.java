/*
 * bind nests its three lookups, so each runs only after the one before it succeeds. Any failure
 * falls through to a single throw at the end, where id still holds the last id tried, which is the
 * one that was missing. For example, if the toolbar and icon_list are found but ad_view_container
 * is not, the message names ad_view_container.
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

/** Binds activity_app_icon.xml: the toolbar, the icon grid and the banner container. */
public final class AppIconBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarLayout;
  public final RecyclerView iconList;
  public final FrameLayout adViewContainer;

  private AppIconBinding(final LinearLayout rootView, final ToolbarBinding toolbarLayout,
      final RecyclerView iconList, final FrameLayout adViewContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.iconList = iconList;
    this.adViewContainer = adViewContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppIconBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppIconBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent gives layout params only; attaching happens below, and only when attachToParent is
    // true.
    final View root = inflater.inflate(R.layout.activity_app_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppIconBinding bind(final View rootView) {
    // id is set before each lookup, so after a fall-through it names the view that failed.
    int id = R.id.toolbar_layout;
    final View toolbarView = ViewBindings.findChildViewById(rootView, id);
    if (toolbarView != null) {
      // The toolbar's binding is built before icon_list is searched for.
      final ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarView);
      id = R.id.icon_list;
      final RecyclerView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList != null) {
        id = R.id.ad_view_container;
        final FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (adViewContainer != null) {
          // Reached only when all three views exist. A root that is not a LinearLayout throws
          // ClassCastException here.
          return new AppIconBinding((LinearLayout) rootView, toolbarLayout, iconList, adViewContainer);
        }
      }
    }
    // Reached only when a lookup returned null, with id naming that lookup.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
