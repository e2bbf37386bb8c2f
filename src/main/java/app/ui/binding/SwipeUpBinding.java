/*
 * Inflates or wraps the fragment_swipe_up tree and finds its two drag columns, the answer, reject
 * and back icons, and the remind-me label. inflate builds the tree and passes it to bind. bind
 * checks each id in a fixed order and builds the binding only when all six are found; otherwise it
 * throws, naming the first id that is missing.
 */
package app.ui.binding;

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
 * The swipe-up answering screen (layout fragment_swipe_up): the answer and reject buttons, each in
 * its own column (motionLayout, motionLayout2) up which it is dragged, the back button and
 * remind-me. The root is also kept as fullLayout.
 */
public final class SwipeUpBinding implements ViewBinding {
  public final LinearLayout root;
  public final LinearLayout fullLayout;
  public final FrameLayout motionLayout;
  public final FrameLayout motionLayout2;
  public final ImageView answerButton;
  public final ImageView rejectButton;
  public final ImageView backButton;
  public final TextView remindMe;

  private SwipeUpBinding(LinearLayout root, FrameLayout motionLayout, FrameLayout motionLayout2,
      ImageView answerButton, ImageView rejectButton, ImageView backButton, TextView remindMe) {
    this.root = root;
    // fullLayout is not a separate view but the same object as root.
    this.fullLayout = root;
    this.motionLayout = motionLayout;
    this.motionLayout2 = motionLayout2;
    this.answerButton = answerButton;
    this.rejectButton = rejectButton;
    this.backButton = backButton;
    this.remindMe = remindMe;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static SwipeUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_swipe_up, parent, false);
    // With a null parent nothing is attached even if attachToParent is true, so the tree is
    // returned detached.
    if (attachToParent && parent != null) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static SwipeUpBinding bind(View view) {
    // id is set before each lookup, so that when a nested check fails it still holds the id that
    // was missing. For example, if the two columns are found but answer_call_icon is not, id
    // equals R.id.answer_call_icon when control falls through to the throw.
    int id = R.id.swipe_up_answer_column;
    FrameLayout motionLayout = view.findViewById(id);
    if (motionLayout != null) {
      id = R.id.swipe_up_reject_column;
      FrameLayout motionLayout2 = view.findViewById(id);
      if (motionLayout2 != null) {
        id = R.id.answer_call_icon;
        ImageView answer = view.findViewById(id);
        if (answer != null) {
          id = R.id.reject_call_icon;
          ImageView reject = view.findViewById(id);
          if (reject != null) {
            id = R.id.swipe_up_back;
            ImageView back = view.findViewById(id);
            if (back != null) {
              id = R.id.remind_me;
              TextView remindMe = view.findViewById(id);
              if (remindMe != null) {
                // The root must be a LinearLayout, and a different root type throws
                // ClassCastException instead of the missing-view error.
                return new SwipeUpBinding((LinearLayout) view, motionLayout, motionLayout2, answer,
                    reject, back, remindMe);
              }
            }
          }
        }
      }
    }
    // This point is reached only from a failed check, and the name built here comes from the id of
    // the last lookup.
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
