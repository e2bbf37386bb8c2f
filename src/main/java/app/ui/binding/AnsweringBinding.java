/*
 * Holds the answering-style views as public final fields. Nothing here inflates or looks them up,
 * so whoever calls the public constructor decides which views, or nulls, are stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** The plain answering style (layout fragment_answering): its answer area, frame, content and remind-me label. */
public final class AnsweringBinding implements ViewBinding {
  public final LinearLayout root;
  public final LinearLayout answeringLayout;
  public final FrameLayout frame;
  public final LinearLayout contentLayout;
  public final TextView remindMe;

  public AnsweringBinding(LinearLayout root, LinearLayout answeringLayout, FrameLayout frame,
      LinearLayout contentLayout, TextView remindMe) {
    this.root = root;
    this.answeringLayout = answeringLayout;
    this.frame = frame;
    this.contentLayout = contentLayout;
    this.remindMe = remindMe;
  }

  /**
   * Returns root typed as plain View, so callers that need the LinearLayout read the root field
   * instead.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
