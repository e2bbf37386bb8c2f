package app.callbacks

import android.os.SystemClock
import android.view.MotionEvent
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * Ends a scrub of the time bar the public way (its own stopScrubbing is private): a finished touch
 * (ACTION_UP) commits the scrub position, a cancelled one (ACTION_CANCEL) drops it. Nothing happens
 * when the bar is not being scrubbed.
 */
fun DefaultTimeBar.stopScrubbing(canceled: Boolean) {
    val now = SystemClock.uptimeMillis()
    val action = if (canceled) MotionEvent.ACTION_CANCEL else MotionEvent.ACTION_UP
    val event = MotionEvent.obtain(now, now, action, 0f, 0f, 0)
    try {
        onTouchEvent(event)
    } finally {
        event.recycle()
    }
}
