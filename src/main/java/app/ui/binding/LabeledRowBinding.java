package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * LinearLayout root with a divider View and a label TextView. getRoot() returns the root.
 */
public final class LabeledRowBinding implements ViewBinding {

  public final LinearLayout root;
  public final View dividerView;
  public final TextView labelView;

  // The trailing int is accepted but not used.
  public LabeledRowBinding(final LinearLayout root, final View dividerView,
      final TextView labelView, final int variant) {
    this.root=root;
    this.dividerView=dividerView;
    this.labelView=labelView;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
