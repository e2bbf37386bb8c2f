/*
 * Binds the settings screen. inflate hands the tree to bind, which finds the toolbar include, the
 * fragment container and the banner container in that order. bind throws at the first missing id
 * and only then builds the nested ToolbarBinding and the binding itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binding of layout activity_my_settings: the toolbar (include_toolbar), the container of the
 * settings pages and the banner container.
 */
public final class MySettingsBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarLayout;
  public final FragmentContainerView fragmentContainer;
  public final LinearLayout adViewContainer;

  /**
   * Private, so bind is the only way to build one.
   */
  private MySettingsBinding(final LinearLayout rootView, final ToolbarBinding toolbarLayout,
      final FragmentContainerView fragmentContainer, final LinearLayout adViewContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.fragmentContainer = fragmentContainer;
    this.adViewContainer = adViewContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MySettingsBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MySettingsBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating against parent with attachment off gives the root layout params from parent
    // without adding it yet.
    final View root = inflater.inflate(R.layout.activity_my_settings, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  public static MySettingsBinding bind(final View rootView) {
    // All three lookups finish before ToolbarBinding.bind runs, so a missing fragment_container is
    // reported before the toolbar's own views are bound.
    final View toolbar = required(rootView, R.id.toolbar_layout);
    final FragmentContainerView container = (FragmentContainerView) required(rootView, R.id.fragment_container);
    final LinearLayout ads = (LinearLayout) required(rootView, R.id.ad_view_container);
    // The root must be a LinearLayout, or this cast throws after every child was found.
    return new MySettingsBinding((LinearLayout) rootView, ToolbarBinding.bind(toolbar), container, ads);
  }

  /**
   * Returns an untyped View; the casts in bind turn a wrong view type into ClassCastException.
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
