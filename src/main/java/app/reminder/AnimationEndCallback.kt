package app.reminder

import androidx.dynamicanimation.animation.DynamicAnimation

/**
 * AnimationEndCallback:
 *   Called when the reset spring animation finishes.
 *
 * 1) Restart the pulse animation.
 * 2) Show the dots again.
 */
class AnimationEndCallback(private val owner: CallSwipeFragment) : DynamicAnimation.OnAnimationEndListener {
    /**
     * The pulse and dots return only after the release animation ends, not on touch-up.
     */
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        owner.startPulseAnimation()
        owner.setDotsVisible(true)
    }
}
