package com.zenvovo.phoneapp.ui.activities.background

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import org.robolectric.Robolectric

/** The contacts provider as the tests give it: one contact, Ann, with one number, for any query. */
class OneContact : ContentProvider() {
    companion object {
        const val NUMBER = "5550111"
        val uri: Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")
        private val row = mapOf<String, String?>(
            ContactsContract.Contacts._ID to "1",
            ContactsContract.Contacts.DISPLAY_NAME to "Ann",
            ContactsContract.Contacts.HAS_PHONE_NUMBER to "1",
            ContactsContract.Contacts.PHOTO_URI to null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID to "1",
            ContactsContract.CommonDataKinds.Phone.NUMBER to NUMBER,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER to NUMBER,
        )

        fun register() = Robolectric.setupContentProvider(OneContact::class.java, ContactsContract.AUTHORITY)
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: row.keys.toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { row[it] }) }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
