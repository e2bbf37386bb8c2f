/*
 * Inflates the in-call card and binds its name, number and state labels and its notes button, all
 * found by id on the new root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.zenvovo.phoneapp.R;

/** The call card of the in-call screen (layout incall_call_card): name, number, state and the notes button. */
public final class CallCardBinding implements ViewBinding {
  public final LinearLayout root;
  public final TextView nameView;
  public final TextView numberView;
  public final TextView stateView;
  public final Button notesButton;

  public CallCardBinding(LinearLayout root, TextView nameView, TextView numberView,
      TextView stateView, Button notesButton) {
    this.root = root;
    this.nameView = nameView;
    this.numberView = numberView;
    this.stateView = stateView;
    this.notesButton = notesButton;
  }

  public static CallCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Using attachToRoot false with the real parent gives the card its layout params. attach true
    // adds the card afterwards and needs a non-null parent.
    View view = inflater.inflate(R.layout.incall_call_card, parent, false);
    if (attach) {
      parent.addView(view);
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException. An absent id leaves
    // the matching field null.
    return new CallCardBinding((LinearLayout) view,
        view.findViewById(R.id.incall_card_name),
        view.findViewById(R.id.incall_card_number),
        view.findViewById(R.id.incall_card_state),
        view.findViewById(R.id.incall_card_notes));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
