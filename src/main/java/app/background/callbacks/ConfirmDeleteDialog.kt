/*
 * Configures an AlertDialogBuilder for removing an assigned contact, with the host type and
 * payload type both chosen by kind. Both branches set the same message and add a negative handler
 * through DialogButtons. They differ in button labels and in the ContactActionHandler mode passed
 * to the positive button.
 */
package app.background.callbacks

import app.contacts.ContactActionHandler
import app.inject.BaseActivity
import alerts.AlertDialogBuilder
import unnamed.AppCallbacks
import unnamed.DialogHelper as DialogButtons
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import com.zenvovo.phoneapp.R

/**
 * Fills in a confirmation dialog: [kind] 0 for an assigned contact on AssignContactsBackground, any other
 * [kind] for a database id on ViewAllAssignedContacts. The positive button runs a ContactActionHandler.
 */
class ConfirmDeleteDialog(
    private val host: BaseActivity,
    private val payload: Any,
    private val kind: Int
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        val b = builder
        // Kind 0 pairs with an AssignedContacts payload, and every other kind pairs with a String.
        // A host or payload of the wrong class throws ClassCastException when it is cast.
        when (kind) {
            0 -> {
                // AssignContactsBackground cast
                val activity = (host as AssignContactsBackground)
                val payload = payload as AssignedContacts
                b.params.message = activity.getString(R.string.remove_assigned_contact_message)
                // The positive button runs ContactActionHandler only when it is clicked. Building
                // the dialog does not trigger it.
                b.setPositiveButton(activity.getString(R.string.action_remove), FunctionClickListener(
                    ContactActionHandler(1, activity, payload)
                )
                )
                val negative = activity.getString(R.string.action_later)
                // The negative label is resolved once and used both for the handler and for the
                // button text.
                DialogButtons.addNegative(AppCallbacks.createHandler(negative, "getString(...)", 0), b, negative)
            }
            else -> {
                val activity = (host as ViewAllAssignedContacts)
                val payload = payload as String
                val m = activity.getString(R.string.remove_assigned_contact_message)
                b.params.message = m
                val positive = activity.getString(R.string.action_delete)
                // This branch hands the String payload to the handler in mode 2, while kind 0 uses
                // mode 1 with an AssignedContacts object.
                b.setPositiveButton(positive, FunctionClickListener(
                    ContactActionHandler(2, activity, payload)
                )
                )
                val negative = activity.getString(R.string.action_cancel)
                DialogButtons.addNegative(AppCallbacks.createHandler(negative, "getString(...)", 0), b, negative)
            }
        }
    }
}
