package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Binding with only a LinearLayout root, returned by c().
 */
public final class PlainRowBinding implements k2.a_2 {

  public final LinearLayout root;

  public PlainRowBinding(final LinearLayout root) {
    this.root=root;
  }
  @Override
  public View c() {
    return root;
  }
}
