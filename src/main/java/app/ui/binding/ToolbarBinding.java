/*
 * Binds the shared toolbar include: inflate builds the include_toolbar tree and passes it to bind.
 * bind accepts either a Toolbar itself or a view that contains one, and it keeps both the given
 * root and the toolbar. Only bind constructs instances.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds include_toolbar.xml, the toolbar that screens include under @id/toolbar_layout: its root
 * and the toolbar found as @id/toolbar.
 */
public final class ToolbarBinding implements ViewBinding {
  public final View rootView;
  public final Toolbar toolbar;

  private ToolbarBinding(final View rootView, final Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ToolbarBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with attachToRoot false returns the include's own root, and the view is added to
    // the parent by hand only when requested.
    final View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when the view holds no toolbar. */
  public static ToolbarBinding bind(final View rootView) {
    // The instanceof test comes first because findChildViewById searches only the view's
    // descendants. A root that is itself the toolbar would therefore not be found by the search.
    final Toolbar toolbar = rootView instanceof Toolbar
        ? (Toolbar) rootView
        : (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.toolbar));
    }
    return new ToolbarBinding(rootView, toolbar);
  }
}
