package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout feedback, the rating sheet (FeedbackSheet builds it from its lookups, in the
 * order one to thirteen): the three states ([awesomeLayout] = one, [reviewLayout] = seven,
 * [sadLayout] = eight), the buttons two to six (give feedback, leave a review, later, close,
 * later) and the five emojis nine to thirteen, from unhappy to happiest.
 */
public final class FeedbackBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout one;
  public final MaterialButton two;
  public final MaterialButton three;
  public final MaterialButton four;
  public final MaterialButton five;
  public final MaterialButton six;
  public final LinearLayout seven;
  public final LinearLayout eight;
  public final ImageView nine;
  public final ImageView ten;
  public final ImageView eleven;
  public final ImageView twelve;
  public final ImageView thirteen;

  /** Shown after a happy emoji: asks for a review. */
  public final LinearLayout awesomeLayout;
  /** Shown first: how do you like the app, with the emojis. */
  public final LinearLayout reviewLayout;
  /** Shown after an unhappy emoji: asks for feedback. */
  public final LinearLayout sadLayout;

  public FeedbackBinding(final LinearLayout rootView, final LinearLayout one,
      final MaterialButton two, final MaterialButton three, final MaterialButton four,
      final MaterialButton five, final MaterialButton six, final LinearLayout seven,
      final LinearLayout eight, final ImageView nine, final ImageView ten, final ImageView eleven,
      final ImageView twelve, final ImageView thirteen) {
    this.rootView = rootView;
    this.one = one;
    this.two = two;
    this.three = three;
    this.four = four;
    this.five = five;
    this.six = six;
    this.seven = seven;
    this.eight = eight;
    this.nine = nine;
    this.ten = ten;
    this.eleven = eleven;
    this.twelve = twelve;
    this.thirteen = thirteen;
    this.awesomeLayout = one;
    this.reviewLayout = seven;
    this.sadLayout = eight;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
