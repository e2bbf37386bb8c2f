/*
 * Rejects a call with a chosen text reply. The clicked list position picks the message from
 * responses, and the call is looked up by id in TelecomAdapter before reject is called.
 */
package app.incall.menu

import android.content.DialogInterface
import android.telecom.Call
import com.zenvovo.phoneapp.modules.incallui.CallInfo

class RejectReplyListener(
    private val call: CallInfo,
    private val responses: kotlin.collections.ArrayList<String>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        TelecomAdapter.getInstance()
        val callId = call.callId
        // Here which must be a valid index into responses, so the dialog's items must match this
        // list. If the call is missing, only an error is logged and setRejecting is not called.
        responses[which].let { message ->
            val telecomCall: Call? = TelecomAdapter.getCall(callId)
            if (telecomCall != null) {
                telecomCall.reject(true, message)
                TelecomAdapter.setRejecting(false)
            } else {
                timber.log.Timber.e("error rejectCall, call not in call list: %s", callId)
            }
        }
    }
}
