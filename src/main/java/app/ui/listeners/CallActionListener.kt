package app.ui.listeners

import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

/**
 * An action of the in-call menu on [target]; [kind] 1 (target a [MainCallActivity]) puts the
 * live call on hold, or takes a held call off hold.
 */
class CallActionListener(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                val activity = target as MainCallActivity
                val calls = CallManager.getInstance().callList
                val active = calls.activeCall
                if (active != null) {
                    CallManager.hold(active.callId)
                } else {
                    calls.backgroundCall?.let { CallManager.unhold(it.callId) }
                }
                activity.dismissDialogs()
            }
        }
    }
}
