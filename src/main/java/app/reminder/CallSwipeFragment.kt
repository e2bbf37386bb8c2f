/*
 * Lets the user drag centerView horizontally toward the reject or answer view, highlighting
 * whichever one it overlaps, and springs it back to its start on release. While idle, centerView
 * pulses through a repeating scale animator whose frames ScaleUpdateListener applies, and two
 * groups of three arrow images cross-fade in a loop kept going by fadeToNextImage and
 * ImageCycleTask posting to the main looper. A touch pauses the pulse and hides the dots, and the
 * spring's AnimationEndCallback restarts the pulse and shows them again. binding is assigned in
 * onViewCreated and must exist before any of these callbacks read it.
 */
package app.reminder

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.analytics.AppUtils
import app.ui.binding.CallSwipeBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CallSwipeFragment : BaseFragment() {

    private var pulseAnimator: ValueAnimator? = null
    @Inject lateinit var settings: JoltPreference

    lateinit var binding: CallSwipeBinding

    companion object {
        /**
         * With a single view, nextIndex and previousIndex are both 0, so that one image fades out
         * and back in on each step.
         */
        fun startImageCycle(imageViews: List<ImageView>) {
            if (imageViews.isEmpty()) return

            val handler = Handler(Looper.getMainLooper())
            val delay: Long = 400                    // Show each image for 400 ms
            val fadeOutDuration: Long = 500          // 500 ms fade out
            val fadeInDuration: Long = 500           // 500 ms fade in

            // Set up initial visibility and alpha values
            imageViews.forEachIndexed { index, imageView ->
                imageView.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
                imageView.alpha = if (index == 0) 1f else 0f // Start with the first image fully visible
            }

            // Start the image fade cycling process
            fadeToNextImage(imageViews, handler, delay, fadeOutDuration, fadeInDuration, 0)
        }

        // Helper function to fade from one image to the next
        fun fadeToNextImage(
            imageViews: List<ImageView>,
            handler: Handler,
            delay: Long,
            fadeOutDuration: Long,
            fadeInDuration: Long,
            currentIndex: Int
        ) {
            // Indices wrap around the list: with three views and currentIndex 0, nextIndex is 1
            // and previousIndex is 2; adding size before the modulo keeps previousIndex
            // non-negative.
            val nextIndex = (currentIndex + 1) % imageViews.size
            val previousIndex = (currentIndex - 1 + imageViews.size) % imageViews.size

            // Fade out the previous image and fade in the current image simultaneously
            val fadeOutAnimator = ObjectAnimator.ofFloat(imageViews[previousIndex], "alpha", 1f, 0f).apply {
                duration = fadeOutDuration
            }
            fadeOutAnimator.start()

            // Show the current image and fade it in
            imageViews[currentIndex].visibility = View.VISIBLE
            // Started together with the fade-out above, this fade-in from 0 produces a cross-fade
            // between the two images.
            val fadeInAnimator = ObjectAnimator.ofFloat(imageViews[currentIndex], "alpha", 0f, 1f).apply {
                duration = fadeInDuration
            }
            // The posted ImageCycleTask hides previousIndex, shows nextIndex and calls back here
            // with nextIndex as the current index, so one step runs every delay milliseconds.
            fadeInAnimator.start()

            // Schedule the next cycle after the delay
            handler.postDelayed(
                ImageCycleTask(imageViews, previousIndex, nextIndex, handler, delay, fadeOutDuration, fadeInDuration),
                delay
            )
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // startPulseAnimation always stores its newest animator in pulseAnimator, so the pulse
        // running at destroy time is the one cancelled.
        pulseAnimator?.cancel()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CallSwipeBinding.bind(view)
        // show or hide the text depending on the preference
        AppUtils.setVisible(binding.bigT, settings.showSwipeText())

        startPulseAnimation()

        // These locals are captured by the listener below and keep their values across the events
        // of one gesture.
        var isTouchingLeftView = false
        var isTouchingRightView = false
        var xOffset = 0f
        var isDragging = false

        val touchListener = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Keeps the finger's grab point on the view; for example, rawX 300 with x 250
                    // gives an offset of 50, and a later rawX of 400 moves x to 350.
                    xOffset = event.rawX - v.x
                    v.x
                    isDragging = true

                    // The pulse is paused, not cancelled; the next startPulseAnimation cancels
                    // this paused animator and starts a fresh one.
                    pulseAnimator?.pause()
                    setDotsVisible(false)
                }
                MotionEvent.ACTION_MOVE -> {

                    if (isDragging) {
                        // A zero duration makes the move immediate, so the view follows the finger
                        // on each move event.
                        v.animate()
                            .x(event.rawX - xOffset)
                            .setDuration(0)
                            .start()
                        isTouchingLeftView = false
                        isTouchingRightView = false

                        val leftRect = Rect()
                        val movingRect = Rect()
                        binding.reject.getHitRect(leftRect)
                        v.getHitRect(movingRect)
                        // Only horizontal extents are compared: the two rects overlap when each
                        // one starts before the other ends.
                        if (movingRect.left <= leftRect.right && movingRect.right >= leftRect.left) {
                            isTouchingLeftView = true
                            System.out.println("Touching left view")
                            binding.centerView.setVisibility(View.INVISIBLE)

                            binding.reject.setBackgroundResource(
                                R.drawable.round_container
                            )
                        } else {
                            AppUtils.show(binding.centerView)
                            binding.reject.setBackgroundResource(
                                android.R.color.transparent
                            )
                        }

                        // The answer check runs only while reject is not touched, so reject wins
                        // when both overlap.
                        if (!isTouchingLeftView) {
                            val rightRect = Rect()
                            binding.answer.getHitRect(rightRect)
                            v.getHitRect(movingRect)

                            if (movingRect.right >= rightRect.left && movingRect.left <= rightRect.right) {
                                isTouchingRightView = true
                                System.out.println("Touching right view")
                                binding.centerView.setVisibility(View.INVISIBLE)
                                binding.answer.setBackgroundResource(
                                    R.drawable.round_container
                                )
                            } else {
                                AppUtils.show(binding.centerView)
                                binding.answer.setBackgroundResource(
                                    android.R.color.transparent
                                )
                            }
                        }
                    }
                }
                // Release or cancel clears both highlights and restores centerView before the
                // spring starts.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    AppUtils.show(binding.centerView)
                    binding.reject.setBackgroundResource(
                        android.R.color.transparent
                    )
                    binding.answer.setBackgroundResource(
                        android.R.color.transparent
                    )
                    // 2) Use a spring animation to reset position
                    val flingAnim = SpringAnimation(v, DynamicAnimation.TRANSLATION_X, 0f)
                    // A damping ratio below 1 lets the view overshoot and bounce before settling
                    // at translationX 0, which undoes the offset that x() set during the drag.
                    flingAnim.spring.setDampingRatio(0.5f)       // Spring dampingRatio
                    flingAnim.spring.setStiffness(1500f)   // Spring stiffness

                    // 3) Add an end listener
                    val endListener = AnimationEndCallback(this)
                    run { // addEndListener skips a listener that is already added
                        flingAnim.addEndListener(endListener)
                    }

                    // 4) Start the animation
                    flingAnim.start()
                    isDragging = false

                }
            }
            // Returning true consumes every event, so this view keeps receiving the move and up
            // events of the same gesture.
            true
        }
        binding.centerView.setOnTouchListener(touchListener)
        setDotsVisible(true)
        // Each arrow group runs its own independent cycle, starting with its first image fully
        // visible.
        startImageCycle(listOf(binding.leftArrow1, binding.leftArrow2, binding.leftArrow3))
        startImageCycle(listOf(binding.rightArrow1, binding.rightArrow2, binding.rightArrow3))
        try {
            AppUtils.setVisible(binding.callingButtons, true)
            binding.swipeLayout.visibility = View.VISIBLE
        } catch (e: java.lang.Exception) {
        }
    }



    /**
     * Called at setup, on touch down and from AnimationEndCallback, so both dot groups are always
     * shown or hidden together.
     */
    fun setDotsVisible(visible: Boolean) {
        AppUtils.setVisible(
            binding.leftDots, visible
        )

        AppUtils.setVisible(
            binding.rightDots, visible
        )
    }

    /**
     * Start the pulsing animation
     */
    fun startPulseAnimation() {
        // Define the animation
        pulseAnimator?.cancel()
        val scaleAnimator = ValueAnimator.ofFloat(0.9f, 1f)
        scaleAnimator.duration = 500 // Duration of one pulse
        scaleAnimator.addUpdateListener(ScaleUpdateListener(this))
        // With REVERSE and INFINITE repeat, the scale swings from 0.9 to 1 and back, 500 ms each
        // way, until it is paused or cancelled.
        scaleAnimator.repeatCount = ValueAnimator.INFINITE
        scaleAnimator.repeatMode = ValueAnimator.REVERSE
        scaleAnimator.interpolator = LinearInterpolator()

        // Start the animation
        scaleAnimator.start()

        // Save animator reference for control
        pulseAnimator = scaleAnimator
    }
}
