/*
 * Holds a FrameLayout row with a message TextView and a MaterialButton, both passed in ready-made
 * and stored unchecked; getRoot() returns the FrameLayout for callers to attach or remove.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ActionRowBinding implements ViewBinding {

  public final MaterialButton      actionButton;
  public final TextView            messageView;
  public final FrameLayout        root;

  public ActionRowBinding(final FrameLayout root, final TextView messageView,
      final MaterialButton actionButton) {
    this.root=root;
    this.messageView=messageView;
    this.actionButton=actionButton;
  }
  @Override
  public View getRoot() {
    return root;
  }
}
