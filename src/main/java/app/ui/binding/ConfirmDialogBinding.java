/*
 * Holds the confirmation dialog's views as public final fields, each set once by the constructor.
 * There is no inflate or bind here, so whoever builds the binding must look the views up itself.
 * It must pass them in the constructor's order, where the two buttons come before the link and the
 * title.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds the confirmation dialog (layout confirm_dialog): icon, title, message, a link and the two
 * buttons.
 */
public final class ConfirmDialogBinding implements ViewBinding {

  public final LinearLayout   root;
  public final ImageView      icon;
  public final TextView       message;
  public final MaterialButton negative;
  public final MaterialButton positive;
  public final TextView       link;
  public final TextView       title;

  /**
   * Arguments are stored as given with no null check, so a missing view only shows up when a
   * caller uses its field.
   */
  public ConfirmDialogBinding(final LinearLayout root, final ImageView icon, final TextView message,
      final MaterialButton negative, final MaterialButton positive, final TextView link,
      final TextView title) {
    this.root = root;
    this.icon = icon;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.link = link;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
