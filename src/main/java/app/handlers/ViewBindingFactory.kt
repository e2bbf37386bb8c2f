package app.handlers

import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

/**
 * An action of the in-call menu on [target]; [kind] 2 (target a [MainCallActivity]) swaps the
 * live call with the held one.
 */
class ViewBindingFactory(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                val activity = target as MainCallActivity
                val calls = CallManager.getInstance().callList
                val call = calls.activeCall ?: calls.backgroundCall ?: return
                CallManager.getInstance().swapToForeground(call.callId)
                activity.dismissDialogs()
            }
        }
    }
}
