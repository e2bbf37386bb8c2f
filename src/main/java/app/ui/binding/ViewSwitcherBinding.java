package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSwitcherBinding implements ViewBinding {

  /**
   * Untyped slots whose contents depend only on what the caller passes.
   */
  public final Object payloadA;
  public final ViewGroup container;
  public final Object payloadB;
  public final View contentView;
  // Selects the root layout type returned by getRoot().
  public final int viewType;

  /**
   * viewType must match the container's class. 0 needs a RelativeLayout and any other value needs
   * a LinearLayout, or getRoot() throws ClassCastException.
   */
  public ViewSwitcherBinding(final ViewGroup container, final View contentView,
      final Object payloadA, final Object payloadB, final int viewType) {
    this.viewType=viewType;
    this.container=container;
    this.contentView=contentView;
    this.payloadA=payloadA;
    this.payloadB=payloadB;
  }
  @Override
  public View getRoot() {
    switch(viewType) {
      case 0:
        return (RelativeLayout) container;
      default:
        return (LinearLayout) container;
    }
  }
}
