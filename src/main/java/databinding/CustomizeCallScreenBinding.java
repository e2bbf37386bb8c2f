/*
 * Wraps the customize_call_screen layout: a LinearLayout root with a toolbar, a top message, a
 * button and a fragment container. The inflate overloads inflate the layout and pass its root to
 * bind. bind finds each view by id in a fixed order and binds the toolbar's subtree through
 * ToolbarBinding. It throws naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ToolbarBinding;
import com.google.android.material.button.MaterialButton;
import com.zenvovo.phoneapp.R;

/** CustomizeCallScreenPage: the message that turns custom call screens on (shown for full-screen calls), the display button, and the CustomizeCallScreen page. Binds layout customize_call_screen. */
public final class CustomizeCallScreenBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbarBinding;
  public final TextView topMessage;
  public final MaterialButton button;
  public final FragmentContainerView fragmentContainer;

  public CustomizeCallScreenBinding(final LinearLayout rootView, final ToolbarBinding toolbarBinding, final TextView topMessage, final MaterialButton button, final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.topMessage = topMessage;
    this.button = button;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomizeCallScreenBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomizeCallScreenBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root, which bind casts; attaching,
    // when asked, happens separately through addView.
    final View root = inflater.inflate(R.layout.customize_call_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static CustomizeCallScreenBinding bind(final View rootView) {
    int id;
    id = R.id.toolbar_layout;
    // The toolbar is looked up as a plain View and only then handed to ToolbarBinding.bind. A
    // missing toolbar is therefore reported under toolbar_layout before any of its inner views are
    // checked.
    View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
    if (toolbarBindingView == null) return missing(rootView, id);
    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarBindingView);
    id = R.id.customize_top_message;
    TextView topMessage = ViewBindings.findChildViewById(rootView, id);
    if (topMessage == null) return missing(rootView, id);
    id = R.id.display_as_button;
    MaterialButton button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) return missing(rootView, id);
    id = R.id.fragment_container;
    // The container only has to exist here; this binding does nothing with its fragment.
    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) return missing(rootView, id);
    return new CustomizeCallScreenBinding((LinearLayout) rootView, toolbarBinding, topMessage, button, fragmentContainer);
  }

  /**
   * Always throws; the generic return lets each caller write return missing(...) in place of the
   * binding.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
