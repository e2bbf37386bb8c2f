/*
 * Maps a call state code to one of four call-card labels; any state not listed here, including
 * unknown codes, reads as active.
 */
package app.incall

import android.content.Context
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallInfo

/** The label of a call state on the call card. */
internal fun callStateLabel(context: Context, state: Int): String = context.getString(
    when (state) {
        // Call waiting shows the same incoming label as a first ringing call.
        CallInfo.STATE_INCOMING, CallInfo.STATE_CALL_WAITING -> R.string.incall_state_incoming
        CallInfo.STATE_DIALING, CallInfo.STATE_REDIALING, CallInfo.STATE_CONNECTING,
        CallInfo.STATE_NEW, CallInfo.STATE_SELECT_PHONE_ACCOUNT -> R.string.incall_state_dialing
        CallInfo.STATE_ONHOLD -> R.string.incall_state_on_hold
        // Idle and invalid states also read as ended.
        CallInfo.STATE_DISCONNECTING, CallInfo.STATE_DISCONNECTED, CallInfo.STATE_IDLE,
        CallInfo.STATE_INVALID -> R.string.incall_state_ended
        else -> R.string.incall_state_active
    }
)
