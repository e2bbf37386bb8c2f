package app.listeners

import android.provider.ContactsContract
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * A contact detail action confirmed in a dialog (the dialog is the argument). Kind 1 deletes the
 * shown contact from the device (all its raw contacts) and closes the screen; any other kind only
 * closes the dialog.
 */
class ContactActionListener(
    private val activity: ContactDetailActivity,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(dialog: Any) {
        (dialog as? android.content.DialogInterface)?.dismiss()
        if (kind != 1) return
        val contactId = activity.contact?.contactId ?: activity.contactId
        if (contactId <= 0) return
        val resolver = activity.contentResolver
        AppUtils.runAsync {
            try {
                resolver.delete(
                    ContactsContract.RawContacts.CONTENT_URI,
                    "${ContactsContract.RawContacts.CONTACT_ID} = ?",
                    arrayOf(contactId.toString()),
                )
            } catch (e: SecurityException) {
                e.printStackTrace()
                return@runAsync
            }
            activity.runOnUiThread { if (!activity.isFinishing) activity.finish() }
        }
    }
}
