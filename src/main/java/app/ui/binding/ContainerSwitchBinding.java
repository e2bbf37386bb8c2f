package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

public final class ContainerSwitchBinding implements ViewBinding {

  /**
   * A second binding kept alongside the container; getRoot() never returns its root.
   */
  public final ViewBinding nestedBinding;
  public final ViewGroup container;
  public final View contentView;
  // Selects the root layout type returned by getRoot().
  public final int viewType;

  /**
   * In this class 0 means LinearLayout and any other value means RelativeLayout, the reverse of
   * ViewSwitcherBinding. A mismatch makes getRoot() throw ClassCastException.
   */
  public ContainerSwitchBinding(final ViewGroup container, final View contentView,
      final ViewBinding nestedBinding, final int viewType) {
    this.viewType=viewType;
    this.container=container;
    this.contentView=contentView;
    this.nestedBinding=nestedBinding;
  }
  @Override
  public View getRoot() {
    switch(viewType) {
      case 0:
        return (LinearLayout) container;
      default:
        return (RelativeLayout) container;
    }
  }
}
