package app.incall.menu

import android.net.Uri
import android.telecom.Call
import android.telecom.TelecomManager

/** The other party's number of a telecom call, read from the call's handle. */
object CallUtils {

    /** The number behind a tel: or sip: handle, or null when there is none. */
    @JvmStatic
    fun getNumber(handle: Uri?): String? {
        if (handle == null) return null
        return when (handle.scheme) {
            "tel", "sip" -> handle.schemeSpecificPart?.takeIf { it.isNotEmpty() }
            else -> null
        }
    }

    @JvmStatic
    fun getNumber(call: Call?): String? {
        if (call == null) return null
        val details = call.details ?: return null
        // A restricted or unknown presentation hides the number even when a handle is present.
        if (details.handlePresentation != TelecomManager.PRESENTATION_ALLOWED) return null
        return getNumber(details.handle)
    }

    @JvmStatic
    fun getPhoneNumber(call: Call?): String? = getNumber(call)

    /** The number when shown, else the caller's display name, else null. */
    @JvmStatic
    fun getCallerId(call: Call?): String? =
        getNumber(call) ?: call?.details?.callerDisplayName?.takeIf { it.isNotEmpty() }
}
