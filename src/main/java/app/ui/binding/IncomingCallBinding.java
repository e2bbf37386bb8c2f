/*
 * Only carries views that a caller has already found. No inflate or lookup happens here, so each
 * field is exactly the argument given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.ncorti.slidetoact.SlideToActView;

/**
 * The incoming-call sheet (layout incoming_call): reject (dismiss), end-and-accept, options,
 * remind-me and the slide-to-accept bar. The root is also kept as container.
 */
public final class IncomingCallBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final TextView rejectButton;
  public final TextView endAccept;
  public final LinearLayout container;
  public final TextView optionsButton;
  public final TextView remindMe;
  public final SlideToActView slideToAccept;

  /**
   * Five of the parameters are TextViews, so swapping any two of them still compiles. Callers must
   * keep this order: reject, end-accept, container, options, remind-me.
   */
  public IncomingCallBinding(LinearLayout rootView, TextView rejectButton, TextView endAccept,
      LinearLayout container, TextView optionsButton, TextView remindMe,
      SlideToActView slideToAccept) {
    this.rootView = rootView;
    this.rejectButton = rejectButton;
    this.endAccept = endAccept;
    this.container = container;
    this.optionsButton = optionsButton;
    this.remindMe = remindMe;
    this.slideToAccept = slideToAccept;
  }

  @Override
  public View getRoot() {
    // rootView is the view a caller adds to a parent or window; the other fields are views inside
    // it.
    return rootView;
  }
}
