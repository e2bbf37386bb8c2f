/*
 * Wraps the fragment_customize_call_screen layout, whose FrameLayout root holds the call screen
 * preview and its controls. These are images, a video container with an ExoPlayer PlayerView, an
 * audio container with its art, preview and answer-style containers, and several button layouts.
 * The inflate overloads inflate the layout and pass its root to bind. bind looks up sixteen views
 * in declaration order and throws naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zenvovo.phoneapp.R;

/** CustomizeCallScreen: the call screen preview and the buttons that change it. Binds layout fragment_customize_call_screen. */
public final class FragmentCustomizeCallScreenBinding implements ViewBinding {
  public final FrameLayout rootView;
  public final ImageView callRoot;
  public final ImageView imageView;
  /**
   * The container and the player are separate fields, each with its own required id.
   */
  public final FrameLayout videoContainer;
  public final PlayerView playerView;
  /**
   * The audio container and its art image are likewise two required views.
   */
  public final LinearLayout audioContainer;
  public final ImageView audioArt;
  public final FrameLayout previewContainer;
  public final FrameLayout answerStyleContainer;
  /**
   * previewCallButtons is an ImageView while callButtons is a LinearLayout; both are required
   * under separate ids.
   */
  public final ImageView previewCallButtons;
  public final LinearLayout buttonRow;
  public final LinearLayout topButton;
  public final LinearLayout bottomButton;
  public final LinearLayout chooseLayout;
  public final LinearLayout ringtoneLayout;
  public final LinearLayout callButtons;
  public final LinearLayout doneLayout;

  /**
   * Takes the seventeen views positionally, root first, in the same order as the fields; arguments
   * of the same type are told apart only by position.
   */
  public FragmentCustomizeCallScreenBinding(final FrameLayout rootView, final ImageView callRoot, final ImageView imageView, final FrameLayout videoContainer, final PlayerView playerView, final LinearLayout audioContainer, final ImageView audioArt, final FrameLayout previewContainer, final FrameLayout answerStyleContainer, final ImageView previewCallButtons, final LinearLayout buttonRow, final LinearLayout topButton, final LinearLayout bottomButton, final LinearLayout chooseLayout, final LinearLayout ringtoneLayout, final LinearLayout callButtons, final LinearLayout doneLayout) {
    this.rootView = rootView;
    this.callRoot = callRoot;
    this.imageView = imageView;
    this.videoContainer = videoContainer;
    this.playerView = playerView;
    this.audioContainer = audioContainer;
    this.audioArt = audioArt;
    this.previewContainer = previewContainer;
    this.answerStyleContainer = answerStyleContainer;
    this.previewCallButtons = previewCallButtons;
    this.buttonRow = buttonRow;
    this.topButton = topButton;
    this.bottomButton = bottomButton;
    this.chooseLayout = chooseLayout;
    this.ringtoneLayout = ringtoneLayout;
    this.callButtons = callButtons;
    this.doneLayout = doneLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root gets no parent layout params.
   */
  public static FragmentCustomizeCallScreenBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCustomizeCallScreenBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // false keeps the returned view the layout root that bind casts to FrameLayout; attaching
    // happens through addView below.
    final View root = inflater.inflate(R.layout.fragment_customize_call_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Fails with the id's name when a required view is missing. */
  public static FragmentCustomizeCallScreenBinding bind(final View rootView) {
    // Each lookup sets id first so the missing() beside it reports that id. Assigning
    // findChildViewById's generic result casts it to the declared type. A view present under the
    // id but of another class therefore throws ClassCastException rather than being reported as
    // missing.
    int id;
    id = R.id.ccs_call_root;
    ImageView callRoot = ViewBindings.findChildViewById(rootView, id);
    if (callRoot == null) return missing(rootView, id);
    id = R.id.ccs_image;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) return missing(rootView, id);
    id = R.id.ccs_video_container;
    FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
    if (videoContainer == null) return missing(rootView, id);
    id = R.id.ccs_player;
    // PlayerView comes from ExoPlayer's UI library; this binding only finds it and does not create
    // or attach a player.
    PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
    if (playerView == null) return missing(rootView, id);
    id = R.id.ccs_audio_container;
    LinearLayout audioContainer = ViewBindings.findChildViewById(rootView, id);
    if (audioContainer == null) return missing(rootView, id);
    id = R.id.ccs_audio_art;
    ImageView audioArt = ViewBindings.findChildViewById(rootView, id);
    if (audioArt == null) return missing(rootView, id);
    id = R.id.ccs_preview_container;
    FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
    if (previewContainer == null) return missing(rootView, id);
    id = R.id.ccs_answer_style_container;
    FrameLayout answerStyleContainer = ViewBindings.findChildViewById(rootView, id);
    if (answerStyleContainer == null) return missing(rootView, id);
    id = R.id.ccs_preview_call_buttons;
    ImageView previewCallButtons = ViewBindings.findChildViewById(rootView, id);
    if (previewCallButtons == null) return missing(rootView, id);
    id = R.id.ccs_button_row;
    LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
    if (buttonRow == null) return missing(rootView, id);
    id = R.id.ccs_top_button;
    LinearLayout topButton = ViewBindings.findChildViewById(rootView, id);
    if (topButton == null) return missing(rootView, id);
    id = R.id.ccs_bottom_button;
    LinearLayout bottomButton = ViewBindings.findChildViewById(rootView, id);
    if (bottomButton == null) return missing(rootView, id);
    id = R.id.ccs_choose_layout;
    LinearLayout chooseLayout = ViewBindings.findChildViewById(rootView, id);
    if (chooseLayout == null) return missing(rootView, id);
    id = R.id.ccs_ringtone_layout;
    LinearLayout ringtoneLayout = ViewBindings.findChildViewById(rootView, id);
    if (ringtoneLayout == null) return missing(rootView, id);
    id = R.id.ccs_call_buttons;
    LinearLayout callButtons = ViewBindings.findChildViewById(rootView, id);
    if (callButtons == null) return missing(rootView, id);
    id = R.id.ccs_done_layout;
    LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
    if (doneLayout == null) return missing(rootView, id);
    // Reaching here means all sixteen lookups succeeded; the root cast needs the layout root to be
    // a FrameLayout.
    return new FragmentCustomizeCallScreenBinding((FrameLayout) rootView, callRoot, imageView, videoContainer, playerView, audioContainer, audioArt, previewContainer, answerStyleContainer, previewCallButtons, buttonRow, topButton, bottomButton, chooseLayout, ringtoneLayout, callButtons, doneLayout);
  }

  /**
   * Always throws; the type parameter lets it stand where bind returns the binding.
   */
  private static <T> T missing(final View rootView, final int id) {
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
