package app.incall3

import android.view.MotionEvent
import android.view.View

/**
 * Drags the answer page's thumb ([slider]) along its track ([background]): towards the answer
 * icon (the track's end) to answer, towards the reject icon (its start) to decline. A thumb
 * brought within [COMPLETE_FRACTION] of an end completes that side; released earlier, it slides
 * back to the middle. [slideEnabled] is true while a drag is under way, [isRunning] while the
 * thumb slides back.
 */
class SlideTouchListener : View.OnTouchListener {

    /** What a slide reports, side by side. */
    interface SlideCallback {
        fun onAnswerSlideStart()
        fun onRejectSlideStart()
        fun onRejectSlideEnd()
        fun onRejectComplete()
        fun onAnswerSlideEnd()
        fun onAnswerComplete()
    }

    var slider: View? = null
    var background: View? = null
    var answerIcon: View? = null
    var rejectIcon: View? = null
    var slideEnabled = false
    var isRunning = false
    var listener: SlideCallback? = null

    private var downRawX = 0f
    private var startTranslation = 0f

    /** 1 while sliding towards answer, -1 towards reject, 0 before the thumb has moved. */
    private var side = 0
    private var completed = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val thumb = slider ?: view
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (isRunning) return false
                slideEnabled = true
                completed = false
                side = 0
                downRawX = event.rawX
                startTranslation = thumb.translationX
            }
            MotionEvent.ACTION_MOVE -> {
                if (!slideEnabled || completed) return true
                val travel = maxTravel(thumb)
                val offset = (startTranslation + event.rawX - downRawX).coerceIn(-travel, travel)
                thumb.translationX = offset
                val newSide = if (offset > 0f) 1 else if (offset < 0f) -1 else 0
                if (newSide != side) {
                    endSide()
                    side = newSide
                    when (side) {
                        1 -> listener?.onAnswerSlideStart()
                        -1 -> listener?.onRejectSlideStart()
                    }
                }
                if (travel > 0f && Math.abs(offset) >= travel * COMPLETE_FRACTION) {
                    completed = true
                    slideEnabled = false
                    thumb.translationX = 0f
                    val done = side
                    endSide()
                    side = 0
                    if (done > 0) listener?.onAnswerComplete() else listener?.onRejectComplete()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!slideEnabled) return true
                slideEnabled = false
                isRunning = true
                thumb.animate().translationX(0f).setDuration(200).withEndAction {
                    isRunning = false
                }.start()
                endSide()
                side = 0
                if (event.actionMasked == MotionEvent.ACTION_UP && !completed) thumb.performClick()
            }
        }
        return true
    }

    /** Reports the end of the slide on the current side, if any. */
    private fun endSide() {
        when (side) {
            1 -> listener?.onAnswerSlideEnd()
            -1 -> listener?.onRejectSlideEnd()
        }
    }

    /** How far the thumb may move either way: from the middle to an end of the track. */
    private fun maxTravel(thumb: View): Float {
        val track = background ?: (thumb.parent as? View) ?: return 0f
        return ((track.width - thumb.width) / 2f).coerceAtLeast(0f)
    }

    companion object {
        const val COMPLETE_FRACTION = 0.8f
    }
}
