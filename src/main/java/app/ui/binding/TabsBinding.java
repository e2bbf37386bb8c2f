/*
 * Inflates or wraps the activity_tabs tree and resolves the toolbar part, the tab and tab-settings
 * lists, the done button, the bottom navigation and the banner container. Both inflate overloads
 * end in bind. bind resolves each child through required and builds the toolbar part through
 * ToolbarBinding.bind. Only after every lookup succeeds does bind call the private constructor, so
 * a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.zenvovo.phoneapp.R;

/**
 * Binds activity_tabs.xml: the toolbar, the tabs and tab-settings lists, the done button, the
 * preview bottom navigation and the banner container.
 */
public final class TabsBinding implements ViewBinding {
  public final LinearLayout rootView;
  /**
   * A nested binding that holds the include's root together with the toolbar inside it.
   */
  public final ToolbarBinding toolbarBinding;
  public final RecyclerView tabsRecyclerView;
  public final RecyclerView settingsRecyclerView;
  public final MaterialButton doneButton;
  public final BottomNavigationView bottomNavigation;
  public final LinearLayout adViewContainer;

  private TabsBinding(final LinearLayout rootView, final ToolbarBinding toolbarBinding,
      final RecyclerView tabsRecyclerView, final RecyclerView settingsRecyclerView,
      final MaterialButton doneButton, final BottomNavigationView bottomNavigation,
      final LinearLayout adViewContainer) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.tabsRecyclerView = tabsRecyclerView;
    this.settingsRecyclerView = settingsRecyclerView;
    this.doneButton = doneButton;
    this.bottomNavigation = bottomNavigation;
    this.adViewContainer = adViewContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabsBinding inflate(final LayoutInflater inflater) {
    // Passes no parent and attach false, so the caller gets a detached tree.
    return inflate(inflater, null, false);
  }

  public static TabsBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, and it is added to the parent
    // separately when asked.
    final View root = inflater.inflate(R.layout.activity_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabsBinding bind(final View rootView) {
    // required first finds the include root under toolbar_layout. ToolbarBinding.bind then either
    // uses it as the toolbar or searches inside it, and it throws, naming the toolbar id, if
    // neither yields a Toolbar.
    final ToolbarBinding toolbar = ToolbarBinding.bind(required(rootView, R.id.toolbar_layout));
    final RecyclerView tabs = (RecyclerView) required(rootView, R.id.tabs_recycler_view);
    final RecyclerView settings = (RecyclerView) required(rootView, R.id.settings_recycler_view);
    final MaterialButton done = (MaterialButton) required(rootView, R.id.done_button);
    final BottomNavigationView nav = (BottomNavigationView) required(rootView, R.id.bottom_navigation);
    final LinearLayout ads = (LinearLayout) required(rootView, R.id.ad_view_container);
    // Every lookup has succeeded by this point. The cast requires the page root to be a
    // LinearLayout.
    return new TabsBinding((LinearLayout) rootView, toolbar, tabs, settings, done, nav, ads);
  }

  private static View required(final View rootView, final int id) {
    // A null result means no descendant has the id, and the exception names that resource so the
    // missing view can be found in the layout.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
