package dialer

import alerts.AlertDialogBuilder
import android.content.Intent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.getContactUri

/**
 * Fills the dialog shown before a contact is edited in the contacts app (kind 1): [message]
 * explains it; the positive button opens the system editor (ACTION_EDIT) for the contact.
 */
class DetailsDialogLambda(
    private val kind: Int,
    private val message: String,
    private val activity: ContactDetailActivity,
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        builder.setMessage(message)
        builder.setPositiveButton(R.string.edit_contact_action) { dialog, _ ->
            dialog.dismiss()
            val contact = activity.contact ?: return@setPositiveButton
            activity.editing = true
            val intent = Intent(Intent.ACTION_EDIT).apply { data = AppUtils.getContactUri(activity, contact) }
            AppUtils.launchIntent(activity, intent)
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
    }
}
