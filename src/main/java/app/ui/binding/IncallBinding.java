package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * The swipe answering screen (layout fragment_incall): the answer and reject icons in their drag
 * areas, end-and-accept / ignore, message reply and remind-me. The root is also kept as
 * fullLayout.
 */
public final class IncallBinding implements ViewBinding {
  public final LinearLayout root;
  public final ImageView answerCall;
  public final TextView endAccept;
  public final LinearLayout fullLayout;
  public final TextView ignoreCall;
  public final FrameLayout answerArea;
  public final FrameLayout rejectArea;
  public final ImageView rejectCall;
  public final TextView messageReply;
  public final TextView remindMe;

  public IncallBinding(LinearLayout root, ImageView answerCall, TextView endAccept,
      LinearLayout fullLayout, TextView ignoreCall, FrameLayout answerArea, FrameLayout rejectArea,
      ImageView rejectCall, TextView messageReply, TextView remindMe) {
    this.root = root;
    this.answerCall = answerCall;
    this.endAccept = endAccept;
    this.fullLayout = fullLayout;
    this.ignoreCall = ignoreCall;
    this.answerArea = answerArea;
    this.rejectArea = rejectArea;
    this.rejectCall = rejectCall;
    this.messageReply = messageReply;
    this.remindMe = remindMe;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
