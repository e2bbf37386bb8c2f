/*
 * Binds the slide answer page in one step. inflate creates the layout and bind hands its root to
 * the private constructor. The constructor looks up each of the ten children by id through
 * require, so a binding exists only when all of them are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zenvovo.phoneapp.R;

/**
 * The slide answer page (layout fragment_in_call_answer): the track (slideBackground) with the
 * reject icon at its start, the answer icon at its end and the thumb (slider, showing slideIcon)
 * in its middle; above it remind-me, remind-later, ignore and end-and-accept. fullLayout holds it
 * all.
 */
public final class InCallAnswerBinding implements ViewBinding {
  public final FrameLayout root;
  public final LinearLayout fullLayout;
  public final TextView remindMe;
  public final TextView remindLater;
  public final TextView ignoreCall;
  public final TextView endAccept;
  public final FrameLayout slideBackground;
  public final ImageView reject;
  public final ImageView answer;
  public final FrameLayout slider;
  public final ImageView slideIcon;

  private InCallAnswerBinding(View view) {
    // The given view must itself be the FrameLayout root; any other view type fails this cast with
    // a ClassCastException before any lookup.
    this.root = (FrameLayout) view;
    this.fullLayout = require(view, R.id.in_call_answer_layout);
    this.remindMe = require(view, R.id.remind_me);
    this.remindLater = require(view, R.id.in_call_answer_remind_later);
    this.ignoreCall = require(view, R.id.ignore_call);
    this.endAccept = require(view, R.id.end_and_accept);
    this.slideBackground = require(view, R.id.in_call_answer_track);
    this.reject = require(view, R.id.reject_call_icon);
    this.answer = require(view, R.id.answer_call_icon);
    this.slider = require(view, R.id.in_call_answer_thumb);
    this.slideIcon = require(view, R.id.in_call_answer_thumb_icon);
  }

  /**
   * The result type comes from the field it is assigned to, so no cast is written per view; a
   * missing id throws with its resource name instead of returning null.
   */
  private static <T extends View> T require(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  public static InCallAnswerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; it is added to parent by
    // hand only when asked and parent is not null.
    View view = inflater.inflate(R.layout.fragment_in_call_answer, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static InCallAnswerBinding bind(View view) {
    return new InCallAnswerBinding(view);
  }

  @Override
  public View getRoot() {
    return root;
  }
}
