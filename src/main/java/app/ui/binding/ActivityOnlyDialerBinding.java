/*
 * Builds typed references to a layout whose root is a LinearLayout. inflate creates the tree, adds
 * it to a parent only when asked, and hands it to bind. bind looks up the included toolbar and the
 * fragment container through required, and throws as soon as either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvovo.phoneapp.R;

/**
 * Binds activity_only_dialer.xml, the screen that tel: links open: its toolbar (included under
 * @id/toolbar_layout) and the container the dialer page goes in (@id/dial_fragment_container).
 */
public final class ActivityOnlyDialerBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarBinding;
  public final FrameLayout dialFragmentContainer;

  private ActivityOnlyDialerBinding(final LinearLayout rootView,
      final ToolbarBinding toolbarBinding, final FrameLayout dialFragmentContainer) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.dialFragmentContainer = dialFragmentContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityOnlyDialerBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOnlyDialerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params generated by that
    // parent, and the root is added by hand only when asked. attachToParent true with a null
    // parent throws NullPointerException at addView.
    final View root = inflater.inflate(R.layout.activity_only_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityOnlyDialerBinding bind(final View rootView) {
    final ToolbarBinding toolbar = ToolbarBinding.bind(required(rootView, R.id.toolbar_layout));
    // Both lookups run before the root cast, so a missing child is reported before a root of the
    // wrong type.
    final FrameLayout container = (FrameLayout) required(rootView, R.id.dial_fragment_container);
    return new ActivityOnlyDialerBinding((LinearLayout) rootView, toolbar, container);
  }

  private static View required(final View rootView, final int id) {
    // findChildViewById searches only the root's children and their subtrees, never the root
    // itself, and returns null when the root is not a ViewGroup.
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
