/*
 * Copies each pulse animator value, between 0.9 and 1, into both of centerView's scale axes, so
 * the view pulses evenly.
 */
package app.reminder

import android.animation.ValueAnimator

class ScaleUpdateListener(private val owner: CallSwipeFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = (animation.animatedValue as Float).toFloat()
        owner.binding.centerView.setScaleX(scale)
        owner.binding.centerView.setScaleY(scale)
    }
}
