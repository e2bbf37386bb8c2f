/*
 * Wraps a view that holds a toolbar, typed as the contact page's toolbar part. Only the static
 * bind creates instances, and it fails at once when no toolbar is present.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * The toolbar part of the contact detail page (its include_toolbar under @id/toolbar_layout): the
 * root and the toolbar found as @id/toolbar.
 */
public final class ProgressBinding implements ViewBinding {
  public final View rootView;
  public final Toolbar toolbar;

  private ProgressBinding(final View rootView, final Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ProgressBinding bind(final View rootView) {
    // The given view is used directly when it is itself a Toolbar, which covers an include whose
    // root is the toolbar. Otherwise the toolbar is searched for among its descendants.
    final Toolbar toolbar = rootView instanceof Toolbar
        ? (Toolbar) rootView
        : (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.toolbar));
    }
    return new ProgressBinding(rootView, toolbar);
  }
}
