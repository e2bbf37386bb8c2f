package app.handlers

import app.callbacks4.CategoryDialogCallback
import alerts.AlertDialogBuilder
import models.CallItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Fills the AlertDialogBuilder passed as `arg` with a delete prompt for one call. Confirming runs
 * CategoryDialogCallback kind 1 with this call, and cancelling only closes.
 */
class CallDeleteDialog(val activity: ContactDetailActivity, val call: CallItem) :
    Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        with(arg as AlertDialogBuilder) {
            setMessage(activity.getString(2132082912))
            val onConfirm = CategoryDialogCallback(activity, call, 1)
            setPositiveButton(activity.getString(2132084724)) { dialog, _ -> onConfirm.invoke(dialog) }
            setNegativeButton(activity.getString(2132084082)) { _, _ -> }
        }
    }
}
