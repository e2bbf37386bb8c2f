/*
 * Persists a favorite change for the detail screen's contact in the background. An isFavorite of 1
 * runs InsertOrUpdateContact, and any other value runs RemoveContacts. The class is itself a () ->
 * Unit, so it can be handed to runInBackground.
 */
package app.handlers

import app.analytics.AppUtils
import app.contacts.InsertOrUpdateContact
import app.contacts.RemoveContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ContactSaveAction(
    val activity: ContactDetailActivity,
    val isFavorite: Int
) : () -> Unit {
    override fun invoke() {
        with(activity) {
            // contact must be non-null when this runs, otherwise the !! throws.
            val contactList = arrayListOf(contact!!)
            if (isFavorite == 1) {
                // Work is queued only while the helper still has a context; otherwise the change
                // is skipped without notice.
                contactsHelper.let { helper ->
                    if (helper.context != null) {
                        AppUtils.runInBackground(InsertOrUpdateContact(helper, contactList, 0))
                    }
                }
            } else {
                contactsHelper.let { helper ->
                    if (helper.context != null) {
                        AppUtils.runInBackground(RemoveContacts(0, helper, contactList))
                    }
                }
            }
        }
    }
}
