package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import bindings.DialpadKeysBinding;

import com.zenvovo.phoneapp.modules.dialer.customviews.DigitsEditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The dialer page's views, built by DialerFragment from its layout: the banner container, the
 * dialled number with its backspace, the dial pad keys, the keypad, the search results, the show
 * dial pad button, the search bar and the two SIM call buttons.
 */
public final class DialerBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final LinearLayout adViewContainer;
  public final DigitsEditText dialedNumber;
  public final ImageView backspaceButton;
  public final DialpadKeysBinding dialpadKeys;
  public final ImageView dialpadOption;
  public final LinearLayout keypad;
  public final RecyclerView resultsList;
  public final FloatingActionButton showDialpadButton;
  public final MaterialCardView searchBarCard;
  public final MaterialButton callSim1Button;
  public final MaterialButton callSim2Button;
  /** The dial pad view (the keys' root), the source view of the pause and wait inserts. */
  public final View dialpad;

  public DialerBinding(final RelativeLayout rootView, final LinearLayout adViewContainer,
      final DigitsEditText dialedNumber, final ImageView backspaceButton,
      final DialpadKeysBinding dialpadKeys, final ImageView dialpadOption,
      final LinearLayout keypad, final RecyclerView resultsList,
      final FloatingActionButton showDialpadButton, final MaterialCardView searchBarCard,
      final MaterialButton callSim1Button, final MaterialButton callSim2Button) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.dialedNumber = dialedNumber;
    this.backspaceButton = backspaceButton;
    this.dialpadKeys = dialpadKeys;
    this.dialpadOption = dialpadOption;
    this.keypad = keypad;
    this.resultsList = resultsList;
    this.showDialpadButton = showDialpadButton;
    this.searchBarCard = searchBarCard;
    this.callSim1Button = callSim1Button;
    this.callSim2Button = callSim2Button;
    this.dialpad = dialpadKeys.getRoot();
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
