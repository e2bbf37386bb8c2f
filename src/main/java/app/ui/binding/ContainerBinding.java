package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Binding whose only view is a LinearLayout root, returned by c().
 */
public final class ContainerBinding implements k2.a_2 {

  public final LinearLayout root;

  public ContainerBinding(final LinearLayout root) {
    this.root=root;
  }
  @Override
  public View c() {
    return root;
  }
}
