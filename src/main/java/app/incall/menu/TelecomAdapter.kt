package app.incall.menu

import android.telecom.Call
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * The in-call dialogs' way to telecom: finds telecom's [Call] behind a call id of the call list,
 * and keeps whether a reject with a reply message is under way.
 */
object TelecomAdapter {

    /** True while the reject-with-message dialog is acting on a call. */
    @Volatile
    @JvmStatic
    var isRejecting: Boolean = false
        private set

    @JvmStatic
    fun getInstance(): TelecomAdapter = this

    /** Telecom's call with [callId], or null when the call list has no such call. */
    @JvmStatic
    fun getCall(callId: String?): Call? {
        if (callId == null) return null
        return CallManager.getInstance().callList.getCallById(callId)?.telecomCall
    }

    @JvmStatic
    fun setRejecting(rejecting: Boolean) {
        isRejecting = rejecting
    }
}
