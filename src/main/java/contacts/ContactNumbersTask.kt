package contacts

import app.contacts.ContactInfo
import app.contacts.ContactsHelper

/**
 * Finds the contacts linked to [contact] (its other raw contacts: the same contact id under
 * another account) and hands them to [callback]. Runs on a background thread.
 */
class ContactNumbersTask(
    private val contactsHelper: ContactsHelper,
    private val contact: ContactInfo,
    private val callback: (ArrayList<ContactInfo>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val linked = if (contact.contactId == 0) ArrayList() else ArrayList(
            contactsHelper.getContacts().filter { it.contactId == contact.contactId && it.id != contact.id }
        )
        callback(linked)
    }
}
