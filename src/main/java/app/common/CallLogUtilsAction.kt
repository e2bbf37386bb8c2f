package app.common

import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

/**
 * An action of the in-call menu on [target]; [kind] 1 (target a [MainCallActivity]) merges the
 * live call with the others into a conference: through the live call's conference when telecom
 * offers one, else with the first call it can be conferenced with.
 */
class CallLogUtilsAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                val activity = target as MainCallActivity
                val call = CallManager.getInstance().callList.activeCall?.telecomCall ?: return
                val others = call.conferenceableCalls
                if (others.isNotEmpty()) {
                    call.conference(others[0])
                } else {
                    call.mergeConference()
                }
                activity.dismissDialogs()
            }
        }
    }
}
