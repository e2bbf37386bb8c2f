package dialer

import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Takes the contacts linked to the shown one (its other raw contacts, found in the background):
 * keeps them on the screen and runs [onLoaded] on the main thread to show their sources.
 */
class LinkedContactsCallback(
    private val activity: ContactDetailActivity,
    private val onLoaded: () -> Any,
    private val kind: Int,
) : (ArrayList<ContactInfo>) -> Unit {
    override fun invoke(contacts: ArrayList<ContactInfo>) {
        activity.runOnUiThread {
            activity.linkedContacts.clear()
            activity.linkedContacts.addAll(contacts)
            if (!activity.isFinishing && !activity.isDestroyed) onLoaded()
        }
    }
}
