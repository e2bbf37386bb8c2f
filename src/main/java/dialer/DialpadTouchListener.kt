package dialer

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.dialer.listeners.DialKeyPressTask
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment

/**
 * A dial pad key's touch: pressing types [digit] into the dialled number and starts its tone;
 * releasing stops the tone. Held for the long-press time, a dial pad key ([isDialpadKey], the
 * digits) runs its shortcut ([DialKeyPressTask]: '+' for 0, voicemail for 1, speed dial for the
 * others).
 */
class DialpadTouchListener(
    private val fragment: DialerFragment,
    private val digit: Char,
    private val key: RelativeLayout,
    private val isDialpadKey: Boolean,
) : View.OnTouchListener {

    private var longPressTask: Runnable? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                key.isPressed = true
                fragment.appendDigit(digit, key)
                fragment.playTone(digit)
                if (isDialpadKey) {
                    val task = DialKeyPressTask(fragment, key, digit)
                    longPressTask = task
                    fragment.handler.postDelayed(task, fragment.longPressTimeout)
                }
            }
            MotionEvent.ACTION_UP -> {
                release()
                key.performClick()
            }
            MotionEvent.ACTION_CANCEL -> release()
        }
        return true
    }

    private fun release() {
        key.isPressed = false
        longPressTask?.let { fragment.handler.removeCallbacks(it) }
        longPressTask = null
        fragment.stopTone(digit)
    }
}
