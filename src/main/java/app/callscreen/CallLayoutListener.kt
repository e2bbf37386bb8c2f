package app.callscreen

import android.view.ViewTreeObserver
import app.incall.CallFragment
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * Waits for the call card's next layout after a held call was brought to the foreground
 * ([app.handlers.ViewClickDispatcher] kind 2): then stops listening and shows the call that is now
 * the primary one.
 */
class CallLayoutListener(private val fragment: CallFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val view = fragment.view ?: return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        (fragment.presenter as? ActiveCallPresenter)
            ?.onCallInfoUpdated(CallManager.getInstance().primaryCall)
    }
}
