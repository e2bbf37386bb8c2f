/*
 * Handles the OK press of the SIM picker. With no selection it only shows a please_select_sim
 * toast and does not call dismiss itself. With a selection, it passes the chosen phone account to
 * the call waiting for one, saves the account when remember is set, and dismisses. The selection
 * refs are the same ones SimPickerDialogBuilder gives SimChoiceListener, so this reads whatever
 * that listener last wrote.
 */
package app.incall.menu

import android.content.DialogInterface
import android.telecom.Call
import android.telecom.PhoneAccountHandle
import calls.CallLogUtils
import sim.ContactSimEntry
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class SimConfirmAction(
    private val simSelected: kotlin.jvm.internal.Ref.BooleanRef,
    private val selectedSim: kotlin.jvm.internal.Ref.ObjectRef<ContactSimEntry?>,
    private val context: MainCallActivity,
    private val remember: kotlin.jvm.internal.Ref.BooleanRef,
) : kotlin.jvm.functions.Function1<DialogInterface, Unit> {
    override fun invoke(p1: DialogInterface) {
        if (simSelected.element) {
            // If the flag is set but the stored entry is null, for example a null slot in
            // availableSIMs, the account handling is skipped and the dialog is still dismissed.
            selectedSim.element?.let { sim ->
                val accountHandle: PhoneAccountHandle? = sim.accountHandle
                // The call in state 12 is the one waiting for a phone account to be chosen
                CallManager.getInstance()?.callList?.getCallWithState(12, 0)?.let { call ->
                    val setDefault = remember.element
                    TelecomAdapter.getInstance()
                    // A null handle is only logged. It is still passed on to phoneAccountSelected
                    // and, when remember is set, to savePhoneAccount.
                    if (accountHandle == null) {
                        timber.log.Timber.e("error phoneAccountSelected, accountHandle is null")
                    }
                    val callId = call.callId
                    val telecomCall: Call? = TelecomAdapter.getCall(callId)
                    if (telecomCall != null) {
                        // setDefault comes from remember, so when it is true the platform is also
                        // asked to make this account the default.
                        telecomCall.phoneAccountSelected(accountHandle, setDefault)
                    } else {
                        timber.log.Timber.e("error phoneAccountSelected, call not in call list %s", callId)
                    }
                }
                // This sits outside the call lookup, so the account is saved even when no waiting
                // call was found.
                if (remember.element) {
                    CallLogUtils.getInstance(context).savePhoneAccount(null, accountHandle)
                }
            }
            p1.dismiss()
        } else {
            AppUtils.showToast(context, context.getString(R.string.please_select_sim))
        }
    }
}
