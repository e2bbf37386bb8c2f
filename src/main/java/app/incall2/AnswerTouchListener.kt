/*
 * Drags the answer button with the finger and turns a drag onto the target into one answer
 * callback on the owning IncallFragment. The offset refs are written on ACTION_DOWN and read on
 * each later ACTION_MOVE, so they must outlive single events.
 */
package app.incall2

import android.view.MotionEvent
import android.view.View
import app.analytics.AppUtils
import app.ui.binding.IncallBinding
import kotlin.jvm.internal.Ref

class AnswerTouchListener(
    private val dragOffsetX: Ref.FloatRef,
    private val dragOffsetY: Ref.FloatRef,
    private val binding: IncallBinding,
    private val owner: IncallFragment,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val _dX = dragOffsetX
        val _dY = dragOffsetY
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // This keeps the grip point. A view at x 100 touched at rawX 130 stores -30, so a
                // finger later at rawX 180 places the view at 150.
                _dX.element = view.x - event.rawX
                _dY.element = view.y - event.rawY
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX + _dX.element
                val newY = event.rawY + _dY.element

                val answerView = binding.answerCall
                if (AppUtils.isOverlapping(answerView)) {
                    // Visibility guards the callback. Once the button is hidden, later MOVE events
                    // skip this block, so onAnswerSwiped fires once per showing. While
                    // overlapping, the view stops following the finger.
                    if (answerView.visibility == View.VISIBLE) {
                        AppUtils.hide(answerView)
                        owner.swipeEnabled = false
                        owner.setFullLayoutVisible(false)
                        owner.listener?.onAnswerSwiped()
                    }
                } else {
                    view.x = newX
                    view.y = newY
                }
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // On release or cancel, the button animates back to its stored start position over
                // 200 ms. Any other action returns false.
                view.animate().x(owner.answerStartX).y(owner.answerStartY).setDuration(200)
                    .start()
                true
            }
            else -> false
        }
    }
}
