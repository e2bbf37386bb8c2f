package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds activity_call_waiting_sound.xml: the save button (@id/proceed_button), the sound choices
 * (@id/radio_group), the preview button (@id/sound_preview) and the included toolbar.
 * CallWaitingSoundActivity finds the views itself.
 */
public final class CallWaitingBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final MaterialButton saveButton;
  public final RadioGroup radioGroup;
  public final MaterialButton previewButton;
  public final ToolbarBinding toolbarLayout;

  public CallWaitingBinding(final RelativeLayout rootView, final MaterialButton saveButton,
      final RadioGroup radioGroup, final MaterialButton previewButton,
      final ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.radioGroup = radioGroup;
    this.previewButton = previewButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
