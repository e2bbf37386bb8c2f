/*
 * Drags the primary swipe-up handle inside its parent and reports an answer to the SwipeUp screen
 * when the handle reaches the top edge. The offset from ACTION_DOWN carries into each ACTION_MOVE
 * through the shared refs. Release or cancel animates the handle back to SwipeUp's answerStart
 * coordinates.
 */
package app.incall2

import android.view.MotionEvent
import android.view.View
import app.ui.binding.SwipeUpBinding
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import kotlin.jvm.internal.Ref

class SwipeUpPrimaryTouchListener(
    private val dragOffsetX: Ref.FloatRef,
    private val dragOffsetY: Ref.FloatRef,
    private val binding: SwipeUpBinding,
    private val swipeUp: SwipeUp,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val _dX = dragOffsetX
        val _dY = dragOffsetY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                _dX.element = view.x - event.rawX
                _dY.element = view.y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX + _dX.element
                val newY = event.rawY + _dY.element

                val parentView = view.parent as View
                // These bounds keep the view wholly inside its parent: with parent height 800 and
                // view height 100, y stays within 0 to 700. If the view is larger than its parent,
                // the bound is negative and coerceIn throws.
                val maxX = parentView.width - view.width.toFloat()
                val maxY = parentView.height - view.height.toFloat()

                view.x = newX.coerceIn(0f, maxX)
                view.y = newY.coerceIn(0f, maxY)

                // Because y is clamped at 0, any drag at or past the top edge lands here.
                if (view.y <= 0) {
                    binding.apply {
                        // Only motionLayout's visibility guards the callback; swipeEnabled is
                        // cleared but not read in this listener.
                        if (motionLayout.visibility == View.VISIBLE) {
                            swipeUp.swipeEnabled = false
                            swipeUp.setFullLayoutVisible(false)
                            swipeUp.listener?.onAnswerSwiped()
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.animate().x(swipeUp.answerStartX).y(swipeUp.answerStartY).setDuration(200)
                    .start()
            }
        }
        // Every event is consumed; CANCEL returns the view to its start, as a release does.
        return true
    }
}
