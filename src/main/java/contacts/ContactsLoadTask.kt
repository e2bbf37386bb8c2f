package contacts

import android.provider.ContactsContract
import app.contacts.ContactsHelper

/**
 * Loads the sources contacts come from (the names of the accounts holding raw contacts, such as
 * "WhatsApp" or a Google account) and hands them to [callback] as an ArrayList of names. Runs on a
 * background thread; without the contacts permission the list is empty.
 */
class ContactsLoadTask(
    private val contactsHelper: ContactsHelper,
    private val callback: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val names = LinkedHashSet<String>()
        try {
            contactsHelper.context.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts.ACCOUNT_NAME),
                null, null, null,
            )?.use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(0)
                    if (!name.isNullOrEmpty()) names.add(name)
                }
            }
        } catch (e: SecurityException) {
            // No contacts permission: no sources.
        }
        callback(ArrayList(names))
    }
}
