/*
 * Fills in one of two alert dialogs, chosen by `kind`. `target` is typed as the base activity and
 * is cast down to the screen the chosen dialog belongs to. `primary` and `secondary` carry that
 * dialog's data. Kind 0 warns that the profile can't be switched and offers OK and Cancel. Any
 * other kind lists reply messages for rejecting the current call.
 */
package app.dialog

import alerts.AlertDialogBuilder
import unnamed.AppCallbacks as DialogActions
import unnamed.DialogHelper
import app.inject.BaseActivity as CoreActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import app.profiles.CallProfileBuilder
import app.incall.menu.RejectReplyListener

// Fills in an alert dialog builder; [kind] selects which dialog.
class AlertDialogInvoker(
    val target: CoreActivity,
    val primary: Any?,
    val secondary: Any?,
    val kind: Int,           // 0=can't switch profile dialog, else=reject call with a reply
) : Function1<Any, Unit> {
    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                val context = target as ManageProfileActivity
                val callProfile = primary as CallProfileBuilder
                // `secondary` is also a `CallProfileBuilder`. It is not the profile named in the
                // message, and only OK hands it to `ProfileSwitchAction`.
                val welviTroVM = secondary as CallProfileBuilder
                val it = input as AlertDialogBuilder
                it.setTitle(context.getString(R.string.cant_switch_profile))
                // The blocking profile's name is formatted into the message text.
                it.params.message = context.getString(R.string.cant_switch_profile_msg, callProfile.name)
                it.setPositiveButton(context.getString(R.string.ok), FunctionClickListener(
                    ProfileSwitchAction(context, welviTroVM, 0)
                ))
                val cancelText = context.getString(R.string.cancel)
                DialogHelper.show(DialogActions.create(cancelText, "getString(...)", 0), it, cancelText)
            }
            else -> {
                val context = target as MainCallActivity
                // This cast to `ArrayList<String>` is unchecked. A list of another element type
                // fails only when its items are read.
                val disconnectCauses = primary as ArrayList<String>
                val currentCall = secondary as CallInfo
                val it = input as AlertDialogBuilder
                it.setTitle(context.getString(R.string.reject_call_msg))
                // Each string becomes one list item. `RejectReplyListener` gets the same list
                // together with the call, so a tapped index refers to the same entry in both.
                it.setItems(disconnectCauses.toTypedArray(), RejectReplyListener(
                    currentCall,
                    disconnectCauses
                ))
                val cancelText = context.getString(R.string.cancel)
                // Cancel closes the dialog without choosing a reply.
                DialogHelper.show(DialogActions.create(cancelText, "getString(...)", 0), it, cancelText)
            }
        }
    }
}
