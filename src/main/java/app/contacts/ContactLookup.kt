package app.contacts

import android.content.Context
import android.provider.ContactsContract

/** Contact lookups by the provider's own keys. */
object ContactLookup {

    /**
     * The lookup key of the contact whose _ID is [contactId], read from the contacts provider, or
     * null when no such contact exists (or contacts can't be read).
     */
    @JvmStatic
    fun getLookupKey(context: Context, contactId: String): String? {
        val cursor = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
            "${ContactsContract.Contacts._ID} = ?",
            arrayOf(contactId),
            null,
        ) ?: return null
        cursor.use {
            return if (it.moveToFirst()) it.getString(0) else null
        }
    }
}
