package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only view is a LinearLayout root, returned by getRoot().
 */
public final class ContainerBinding implements ViewBinding {

  public final LinearLayout root;

  public ContainerBinding(final LinearLayout root) {
    this.root=root;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
