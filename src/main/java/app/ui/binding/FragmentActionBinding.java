/*
 * Gives typed access to the action sheet's three buttons. inflate inflates the layout without
 * attaching it, adds the root to the parent when asked, and then calls bind. bind looks the
 * buttons up in the order confirm, cancel, more, and builds the binding only when all three are
 * found; otherwise it throws with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenvovo.phoneapp.R;

/**
 * Binds the action sheet (layout fragment_action): confirm, cancel and "more" buttons.
 */
public final class FragmentActionBinding implements ViewBinding {

  public final LinearLayout   root;
  public final MaterialButton confirmAction;
  public final MaterialButton cancelAction;
  public final MaterialButton moreAction;

  public FragmentActionBinding(final LinearLayout root, final MaterialButton confirmAction,
      final MaterialButton cancelAction, final MaterialButton moreAction) {
    this.root = root;
    this.confirmAction = confirmAction;
    this.cancelAction = cancelAction;
    this.moreAction = moreAction;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentActionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_action, parent, false);
    if (attachToParent) {
      // With a null parent and attachToParent true, this throws a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws with the resource name of the first required view the layout lacks. */
  public static FragmentActionBinding bind(View root) {
    // missingId always holds the id about to be looked up, so when the nested checks fall through
    // it names the first absent view. For example, with confirm found and cancel missing, it is
    // still R.id.cancelAction, and the message names that id.
    int missingId = R.id.confirmAction;
    MaterialButton confirm = ViewBindings.findChildViewById(root, missingId);
    if (confirm != null) {
      missingId = R.id.cancelAction;
      MaterialButton cancel = ViewBindings.findChildViewById(root, missingId);
      if (cancel != null) {
        missingId = R.id.moreAction;
        MaterialButton more = ViewBindings.findChildViewById(root, missingId);
        if (more != null) {
          return new FragmentActionBinding((LinearLayout) root, confirm, cancel, more);
        }
      }
    }
    throw new NullPointerException(
        "Missing required view with ID: " + root.getResources().getResourceName(missingId));
  }
}
