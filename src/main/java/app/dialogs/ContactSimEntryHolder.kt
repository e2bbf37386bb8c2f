package app.dialogs

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallManager

/**
 * Cancel of the in-call SIM picker: with no SIM chosen the call waiting for one (state
 * [CallInfo.STATE_SELECT_PHONE_ACCOUNT]) cannot go out, so it is disconnected; the dialog closes.
 */
class ContactSimEntryHolder : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        CallManager.getInstance().callList.getCallWithState(CallInfo.STATE_SELECT_PHONE_ACCOUNT, 0)
            ?.telecomCall?.disconnect()
        (dialog as? DialogInterface)?.dismiss()
    }
}
