/*
 * Binds layout include_toolbar to its one required view, the toolbar under id toolbar. inflate
 * builds the tree detached and passes it to bind, which throws a NullPointerException naming the
 * id when the toolbar is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.zenvovo.phoneapp.R;

/** The toolbar of the tabs background page (include_toolbar). Binds layout include_toolbar. */
public final class TabsBackgroundToolbarBinding implements ViewBinding {
  public final View rootView;
  public final MaterialToolbar mainToolbar;

  public TabsBackgroundToolbarBinding(final View rootView, final MaterialToolbar mainToolbar) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TabsBackgroundToolbarBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabsBackgroundToolbarBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating detached keeps root as the included layout itself; the parent is only added to
    // afterwards.
    final View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static TabsBackgroundToolbarBinding bind(final View rootView) {
    int id;
    id = R.id.toolbar;
    // The toolbar is searched among root's descendants, so root itself may be any View.
    MaterialToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
    if (mainToolbar == null) return missing(rootView, id);
    return new TabsBackgroundToolbarBinding((View) rootView, mainToolbar);
  }

  /**
   * Always throws; the generic return lets bind return it for any type.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
