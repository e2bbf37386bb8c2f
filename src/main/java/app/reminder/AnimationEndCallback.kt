package app.reminder

/**
 * AnimationEndCallback:
 *   Called when the reset spring animation finishes.
 *
 * 1) Restart the pulse animation.
 * 2) Show the dots again.
 */
class AnimationEndCallback(private val owner: CallSwipeFragment) : l0.b_2.j_2 {
    /**
     * The pulse and dots return only after the release animation ends, not on touch-up.
     */
    override fun a() {
        owner.startPulseAnimation()
        owner.setDotsVisible(true)
    }
}
