package contacts

import android.content.DialogInterface
import android.content.Intent
import android.provider.ContactsContract
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Dialog button actions of the contact page; [kind] picks the action. Kind 1 ("contact not
 * saved", yes): closes the dialog and opens the contacts app's new-contact form with the shown
 * number and name filled in.
 */
class ContactDetailActions(private val activity: ContactDetailActivity, private val kind: Int) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        (dialog as? DialogInterface)?.dismiss()
        when (kind) {
            1 -> {
                val contact = activity.contact
                val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
                    contact?.number?.let { putExtra(ContactsContract.Intents.Insert.PHONE, it) }
                    contact?.getNameToDisplay()?.takeIf { it.isNotEmpty() }
                        ?.let { putExtra(ContactsContract.Intents.Insert.NAME, it) }
                }
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(activity, activity.getString(R.string.no_app_found_for_picking))
                }
            }
        }
    }
}
