/*
 * Holds the views of the slide-to-answer style: the dismiss and remind-me labels, the content row,
 * the shimmer wrapper and the slider. The caller supplies every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ncorti.slidetoact.SlideToActView;

/**
 * The slide-to-answer style (layout fragment_slide_answer): dismiss, content, remind-me, the
 * shimmer around the hint and the slider.
 */
public final class SlideAnswerBinding implements ViewBinding {
  public final LinearLayout root;
  public final TextView dismiss;
  public final LinearLayout contentLayout;
  public final TextView remindMe;
  public final ShimmerFrameLayout shimmerLayout;
  public final SlideToActView slideAnswer;

  /**
   * Only assigns the arguments. Nothing is found or checked here, so each argument must already be
   * the matching view from the inflated layout.
   */
  public SlideAnswerBinding(LinearLayout root, TextView dismiss, LinearLayout contentLayout,
      TextView remindMe, ShimmerFrameLayout shimmerLayout, SlideToActView slideAnswer) {
    this.root = root;
    this.dismiss = dismiss;
    this.contentLayout = contentLayout;
    this.remindMe = remindMe;
    this.shimmerLayout = shimmerLayout;
    this.slideAnswer = slideAnswer;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
