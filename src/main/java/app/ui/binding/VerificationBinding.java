/*
 * Holds direct references to the audio-route chooser's views, so callers read them as fields
 * instead of looking each one up. The constructor only stores what it is given, and getRoot hands
 * back the RelativeLayout passed as root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * The audio-route chooser of the in-call screen (layout activity_call_audio_route): the current
 * route's icon and title, and the earpiece, wired, speaker and Bluetooth rows.
 */
public final class VerificationBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns; every field is public and final, so each is set
   * once here and never reassigned.
   */
  public final RelativeLayout root;
  public final LinearLayout audioRouteEarpiece;
  public final LinearLayout audioRoutePhone;
  public final LinearLayout audioRouteSpeaker;
  public final AppCompatImageView selectedImageView;
  public final TextView selectedAudioTitle;
  /**
   * The Bluetooth row keeps its own icon reference, apart from selectedImageView, which shows the
   * current route.
   */
  public final AppCompatImageView bluetoothIcon;
  public final LinearLayout audioRouteBluetooth;
  public final TextView deviceTypeHeader;

  public VerificationBinding(RelativeLayout root, LinearLayout audioRouteEarpiece,
      LinearLayout audioRoutePhone, LinearLayout audioRouteSpeaker,
      AppCompatImageView selectedImageView, TextView selectedAudioTitle,
      AppCompatImageView bluetoothIcon, LinearLayout audioRouteBluetooth,
      TextView deviceTypeHeader) {
    // Each argument is stored exactly as passed, with no null check, so a null argument leaves
    // that field null.
    this.root = root;
    this.audioRouteEarpiece = audioRouteEarpiece;
    this.audioRoutePhone = audioRoutePhone;
    this.audioRouteSpeaker = audioRouteSpeaker;
    this.selectedImageView = selectedImageView;
    this.selectedAudioTitle = selectedAudioTitle;
    this.bluetoothIcon = bluetoothIcon;
    this.audioRouteBluetooth = audioRouteBluetooth;
    this.deviceTypeHeader = deviceTypeHeader;
  }

  /**
   * Satisfies ViewBinding, so code that works with any binding can reach the chooser's top view.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
