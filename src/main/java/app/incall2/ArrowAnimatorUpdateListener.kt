/*
 * Moves the arrow vertically to each animated value; the animator must produce Float values or the
 * cast fails.
 */
package app.incall2

import android.animation.ValueAnimator
import android.widget.ImageView

class ArrowAnimatorUpdateListener(
    private val arrow: ImageView,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        arrow.translationY = animation.animatedValue as Float
    }
}
