package app.contacts

import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract

/**
 * Writes [contact]'s contact-level settings (favourite star and custom ringtone) back to the
 * contacts provider; run off the main thread. [callback] gets whether the provider took the
 * update, on the main thread.
 */
class ContactUpdateTask(
    private val callback: (Boolean) -> Unit,
    private val helper: ContactsHelper,
    private val contact: ContactInfo,
) : () -> Unit {
    override fun invoke() {
        val success = try {
            val values = ContentValues().apply {
                put(ContactsContract.Contacts.STARRED, contact.starred)
                put(ContactsContract.Contacts.CUSTOM_RINGTONE, contact.ringtone)
            }
            helper.context.contentResolver.update(
                ContactsContract.Contacts.CONTENT_URI,
                values,
                "${ContactsContract.Contacts._ID} = ?",
                arrayOf(contact.contactId.toString()),
            ) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        Handler(Looper.getMainLooper()).post { callback(success) }
    }
}
