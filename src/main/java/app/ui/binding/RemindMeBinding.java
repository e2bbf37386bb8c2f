package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * The "remind me" answering style (layout fragment_remind_me): the answer and reject icons with
 * their arrows and drag areas, and the remind-me label. The root is also kept as fullLayout.
 */
public final class RemindMeBinding implements ViewBinding {
  public final LinearLayout root;
  public final ImageView alarmIcon1;
  public final ImageView arrow1;
  public final ImageView arrow2;
  public final LinearLayout fullLayout;
  public final FrameLayout frame1;
  public final FrameLayout frame2;
  public final ImageView alarmIcon2;
  public final TextView remindMe;

  public RemindMeBinding(LinearLayout root, ImageView alarmIcon1, ImageView arrow1, ImageView arrow2,
      LinearLayout fullLayout, FrameLayout frame1, FrameLayout frame2, ImageView alarmIcon2,
      TextView remindMe) {
    this.root = root;
    this.alarmIcon1 = alarmIcon1;
    this.arrow1 = arrow1;
    this.arrow2 = arrow2;
    this.fullLayout = fullLayout;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.alarmIcon2 = alarmIcon2;
    this.remindMe = remindMe;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
