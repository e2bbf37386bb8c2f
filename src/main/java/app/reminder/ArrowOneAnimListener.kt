/*
 * Copies each animated float into the arrow's vertical offset, so a value of -10 lifts it 10
 * pixels.
 */
package app.reminder

import android.animation.ValueAnimator
import android.widget.ImageView

class ArrowOneAnimListener(
    private val arrow: ImageView,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        arrow.translationY = value
    }
}
