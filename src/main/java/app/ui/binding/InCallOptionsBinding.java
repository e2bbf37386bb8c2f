package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

/**
 * The in-call option buttons (layout in_call_options): six rows, two chips, a label, the three
 * image buttons (dialpad, add call, merge) and the four toggles (mute, speaker, hold, swap).
 * The constructor takes the views in the order of their ids.
 */
public final class InCallOptionsBinding implements ViewBinding {
  public final LinearLayout root;
  public final LinearLayout row1;
  public final Chip chip1;
  public final TextView label;
  public final LinearLayout row2;
  public final LinearLayout row3;
  public final LinearLayout row4;
  public final Chip chip2;
  public final LinearLayout row5;
  public final LinearLayout row6;
  public final ImageButton button1;
  public final ToggleButton toggle1;
  public final ToggleButton toggle2;
  public final ImageButton button2;
  public final ToggleButton toggle3;
  public final ImageButton button3;
  public final ToggleButton toggle4;

  public InCallOptionsBinding(LinearLayout root, LinearLayout row1, Chip chip1, TextView label,
      LinearLayout row2, LinearLayout row3, LinearLayout row4, Chip chip2, LinearLayout row5,
      LinearLayout row6, ImageButton button1, ToggleButton toggle1, ToggleButton toggle2,
      ImageButton button2, ToggleButton toggle3, ImageButton button3, ToggleButton toggle4) {
    this.root = root;
    this.row1 = row1;
    this.chip1 = chip1;
    this.label = label;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.chip2 = chip2;
    this.row5 = row5;
    this.row6 = row6;
    this.button1 = button1;
    this.toggle1 = toggle1;
    this.toggle2 = toggle2;
    this.button2 = button2;
    this.toggle3 = toggle3;
    this.button3 = button3;
    this.toggle4 = toggle4;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
