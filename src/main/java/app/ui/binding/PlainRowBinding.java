package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with only a LinearLayout root, returned by getRoot().
 */
public final class PlainRowBinding implements ViewBinding {

  public final LinearLayout root;

  public PlainRowBinding(final LinearLayout root) {
    this.root=root;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
