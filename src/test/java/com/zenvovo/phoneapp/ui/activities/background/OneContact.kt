/*
 * Answers contacts queries in Robolectric tests once register() installs it under the contacts
 * authority. Every query returns a cursor with exactly one row, built from Ann's or Bob's column
 * map and cut to the requested projection. Inserts, updates and deletes change nothing and return
 * null or 0.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import org.robolectric.Robolectric

/** The contacts provider as the tests give it: one contact, Ann, with one number, for any query; Bob (id 2) for queries of his id. */
class OneContact : ContentProvider() {
    companion object {
        const val NUMBER = "5550111"
        const val BOB_NUMBER = "5550122"
        /**
         * Contact URIs ending in the id; a query on bobUri returns Bob.
         */
        val uri: Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")
        val bobUri: Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")
        private val bob = contact("2", "Bob", BOB_NUMBER)
        private val row = contact("1", "Ann", NUMBER)

        /**
         * One map serves both contact and phone queries: it holds contact columns and Phone
         * columns together, with PHOTO_URI left null.
         */
        private fun contact(id: String, name: String, number: String) = mapOf<String, String?>(
            ContactsContract.Contacts._ID to id,
            ContactsContract.Contacts.DISPLAY_NAME to name,
            ContactsContract.Contacts.HAS_PHONE_NUMBER to "1",
            ContactsContract.Contacts.PHOTO_URI to null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID to id,
            ContactsContract.CommonDataKinds.Phone.NUMBER to number,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER to number,
        )

        fun register() = Robolectric.setupContentProvider(OneContact::class.java, ContactsContract.AUTHORITY)
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // With no projection, every key of Ann's map becomes a column; Bob's map has the same
        // keys, so his row fills them too.
        val columns = projection ?: row.keys.toTypedArray()
        // Bob comes back for his URI or when the selection args are exactly ["2"]; any other
        // query, even args ["3"], gets Ann.
        val contact = if (uri == bobUri || args?.contentEquals(arrayOf("2")) == true) bob else row
        // A requested column missing from the map yields null in the row, because the map lookup
        // returns null.
        return MatrixCursor(columns).apply { addRow(columns.map { contact[it] }) }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
