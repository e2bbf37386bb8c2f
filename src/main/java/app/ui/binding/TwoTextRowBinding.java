package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Row with a LinearLayout root, a title and a value text view; getRoot() returns the root.
 */
public final class TwoTextRowBinding implements ViewBinding {

  public final LinearLayout root;
  public final TextView titleView;
  public final TextView valueView;

  public TwoTextRowBinding(final LinearLayout root, final TextView titleView,
      final TextView valueView) {
    this.root=root;
    this.titleView=titleView;
    this.valueView=valueView;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
