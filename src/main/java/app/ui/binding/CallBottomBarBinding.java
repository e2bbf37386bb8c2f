/*
 * Inflates the in-call bottom bar and binds its eight controls by id in one step; there is no
 * separate bind for a view that is already inflated. Mute, audio and hold are ToggleButtons that
 * keep a checked state, and the rest are plain Buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.viewbinding.ViewBinding;

import com.zenvovo.phoneapp.R;

/** The in-call bottom bar (layout incall_bottom_bar): the call buttons and the end-call button. */
public final class CallBottomBarBinding implements ViewBinding {
  public final LinearLayout root;
  public final ToggleButton muteButton;
  public final ToggleButton audioButton;
  public final Button dialpadButton;
  public final Button addCallButton;
  public final ToggleButton holdButton;
  public final Button mergeButton;
  public final Button notesButton;
  public final Button endCallButton;

  public CallBottomBarBinding(LinearLayout root, ToggleButton muteButton, ToggleButton audioButton,
      Button dialpadButton, Button addCallButton, ToggleButton holdButton, Button mergeButton,
      Button notesButton, Button endCallButton) {
    this.root = root;
    this.muteButton = muteButton;
    this.audioButton = audioButton;
    this.dialpadButton = dialpadButton;
    this.addCallButton = addCallButton;
    this.holdButton = holdButton;
    this.mergeButton = mergeButton;
    this.notesButton = notesButton;
    this.endCallButton = endCallButton;
  }

  public static CallBottomBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Inflating against the parent with attachToRoot false gives the bar the parent's layout
    // params. The bar is added only when attach is true, which then needs a non-null parent.
    View view = inflater.inflate(R.layout.incall_bottom_bar, parent, false);
    if (attach) {
      parent.addView(view);
    }
    // Java's generic inference casts each findViewById result to the constructor parameter's type.
    // An absent id yields null, which is stored as is in the field.
    return new CallBottomBarBinding((LinearLayout) view,
        view.findViewById(R.id.incall_bar_mute),
        view.findViewById(R.id.incall_bar_audio),
        view.findViewById(R.id.incall_bar_dialpad),
        view.findViewById(R.id.incall_bar_add_call),
        view.findViewById(R.id.incall_bar_hold),
        view.findViewById(R.id.incall_bar_merge),
        view.findViewById(R.id.incall_bar_notes),
        view.findViewById(R.id.incall_bar_end_call));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
