/*
 * Fills an alert dialog builder with a delete confirmation for one call on a contact detail
 * screen. The positive button hands the clicked dialog to a CategoryDialogCallback of kind 1, and
 * the negative button only closes.
 */
package app.handlers

import app.callbacks4.CategoryDialogCallback
import alerts.AlertDialogBuilder
import models.CallItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.R

class CallDeleteDialog(val activity: ContactDetailActivity, val call: CallItem) :
    Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        with(arg as AlertDialogBuilder) {
            setMessage(activity.getString(R.string.delete_call_message))
            val onConfirm = CategoryDialogCallback(activity, call, 1)
            setPositiveButton(activity.getString(R.string.action_delete_call)) { dialog, _ -> onConfirm.invoke(dialog) }
            setNegativeButton(activity.getString(R.string.action_no)) { _, _ -> }
        }
    }
}
