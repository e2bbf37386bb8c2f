package app.actions

import android.content.Intent
import android.provider.ContactsContract
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * The confirm button of a dialog; [kind] says which screen [target] is and what confirming does.
 * Kind 0: the contact detail screen's "save contact" prompt opens the contacts app's new-contact
 * form with the contact's number and name.
 */
class ConfirmActionFunction(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(dialog: Any?) {
        when (kind) {
            0 -> {
                val activity = target as ContactDetailActivity
                val contact = activity.contact
                val number = contact?.phoneNumbers?.firstOrNull()?.value
                val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                if (!number.isNullOrEmpty()) intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                val name = contact?.getNameToDisplay()
                if (!name.isNullOrEmpty() && name != number) intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showToast(activity, activity.getString(2132083129))
                }
            }
            else -> throw IllegalArgumentException("Unknown confirm kind $kind")
        }
    }
}
