package app.incall2

import android.view.ViewTreeObserver
import app.ui.binding.IncallBinding

/**
 * Records where the answer button rests once laid out, so a released drag animates back there.
 * It removes itself after the first layout with a size.
 */
class AnswerLayoutListener(
    private val binding: IncallBinding,
    private val owner: IncallFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val view = binding.answerCall
        if (view.width == 0 && view.height == 0) return
        owner.answerStartX = view.x
        owner.answerStartY = view.y
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
