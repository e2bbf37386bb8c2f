/*
 * Binds the swipe answer page to typed fields: bind hands an existing root to the private
 * constructor, which resolves all fourteen children through require, each cast to its field's
 * type. The root stays a plain View, so any layout type is accepted.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zenvovo.phoneapp.R;

/**
 * The two-way swipe answer page (layout fragment_call_swipe): the centre button dragged left to
 * the reject icon or right to the answer icon, the three fading arrows and the dots on each side,
 * and the "swipe" hint text (bigT).
 */
public final class CallSwipeBinding implements ViewBinding {
  public final View root;
  public final TextView bigT;
  public final View swipeLayout;
  public final View callingButtons;
  public final ImageView reject;
  public final ImageView answer;
  public final ImageView centerView;
  public final ImageView leftArrow1;
  public final ImageView leftArrow2;
  public final ImageView leftArrow3;
  public final ImageView rightArrow1;
  public final ImageView rightArrow2;
  public final ImageView rightArrow3;
  public final View leftDots;
  public final View rightDots;

  private CallSwipeBinding(View root) {
    this.root = root;
    // Lookups run in field order, starting with the hint view, so when several ids are absent the
    // exception names the first missing one in this order.
    this.bigT = require(root, R.id.call_swipe_hint);
    this.swipeLayout = require(root, R.id.call_swipe_layout);
    this.callingButtons = require(root, R.id.call_swipe_buttons);
    this.reject = require(root, R.id.reject_call_icon);
    this.answer = require(root, R.id.answer_call_icon);
    this.centerView = require(root, R.id.call_swipe_center);
    this.leftArrow1 = require(root, R.id.call_swipe_left_arrow_1);
    this.leftArrow2 = require(root, R.id.call_swipe_left_arrow_2);
    this.leftArrow3 = require(root, R.id.call_swipe_left_arrow_3);
    this.rightArrow1 = require(root, R.id.call_swipe_right_arrow_1);
    this.rightArrow2 = require(root, R.id.call_swipe_right_arrow_2);
    this.rightArrow3 = require(root, R.id.call_swipe_right_arrow_3);
    this.leftDots = require(root, R.id.call_swipe_left_dots);
    this.rightDots = require(root, R.id.call_swipe_right_dots);
  }

  private static <T extends View> T require(View root, int id) {
    // T is inferred from the field being assigned, so a view of another class fails with
    // ClassCastException at that assignment. findViewById also matches the root itself.
    T view = root.findViewById(id);
    if (view == null) {
      // The message joins a fixed prefix with the package-qualified resource name, for example
      // "Missing required view with ID: pkg:id/call_swipe_center".
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  public static CallSwipeBinding bind(View view) {
    return new CallSwipeBinding(view);
  }

  @Override
  public View getRoot() {
    return root;
  }
}
