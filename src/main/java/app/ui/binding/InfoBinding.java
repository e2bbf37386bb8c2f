/*
 * Only carries the info sheet's root and four views that a caller has already found; nothing is
 * inflated or looked up here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds the information sheet (layout info): title, action text, small message and its button.
 */
public final class InfoBinding implements ViewBinding {

  public final FrameLayout    root;
  public final TextView       actionView;
  public final MaterialButton buttonView;
  public final TextView       smallMsg;
  public final TextView       titleView;

  /**
   * actionView, smallMsg and titleView are all TextViews, so passing them in the wrong order
   * compiles but binds the wrong views.
   */
  public InfoBinding(final FrameLayout root, final TextView actionView, final MaterialButton buttonView,
      final TextView smallMsg, final TextView titleView) {
    this.root = root;
    this.actionView = actionView;
    this.buttonView = buttonView;
    this.smallMsg = smallMsg;
    this.titleView = titleView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
