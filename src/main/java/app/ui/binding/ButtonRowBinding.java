package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds a RelativeLayout row holding one MaterialButton; getRoot() returns the row itself.
 */
public final class ButtonRowBinding implements ViewBinding {

  public final MaterialButton      actionButton;
  public final RelativeLayout      root;

  public ButtonRowBinding(final RelativeLayout root, final MaterialButton actionButton) {
    this.root=root;
    this.actionButton=actionButton;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
