/*
 * Fills a dialog builder with a delete confirmation that names the profile. The confirm button is
 * wired to a ProfileDeleteAction, and cancel does nothing beyond closing the dialog.
 */
package app.dialog

import alerts.AlertDialogBuilder
import app.profiles.CallProfileBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity

/**
 * Fills in the dialog that asks the user to confirm deleting [profile].
 */
class ProfileDeleteDialogInitializer(private val activity: ManageProfileActivity, val profile: CallProfileBuilder) :
    (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        builder.apply {
            setTitle(activity.getString(R.string.delete_account_modal_header))
            // The profile name fills the placeholder in the message text.
            setMessage(activity.getString(R.string.delete_account_modal_text, profile.name))
            // One action is created per initialization, and the button's which value is passed on
            // to it.
            val deleteAction = ProfileDeleteAction(activity, 0)
            setPositiveButton(
                activity.getString(R.string.delete_account_modal_confirm)
            ) { _, which ->
                deleteAction.invoke(which)
            }
            // The empty handler lets the dialog close without deleting anything.
            setNegativeButton(activity.getString(R.string.cancel)) { _, _ -> }
        }
    }
}
