package app.incall2

import android.view.ViewTreeObserver
import app.ui.binding.IncallBinding

/**
 * Records where the reject button rests once laid out, so a released drag animates back there.
 * It removes itself after the first layout with a size.
 */
class RejectLayoutListener(
    private val binding: IncallBinding,
    private val owner: IncallFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val view = binding.rejectCall
        if (view.width == 0 && view.height == 0) return
        owner.rejectStartX = view.x
        owner.rejectStartY = view.y
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
