package contacts.testing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import org.robolectric.Robolectric

/**
 * The contacts provider of the tests: tables ("data", "groups", "raw_contacts") of rows the test
 * inserts, queried with "column = ?" selections joined by AND; an update of "contacts" changes
 * the contact's data rows. Registered for the contacts
 * authority with [install].
 */
class FakeContactsProvider : ContentProvider() {

    private val tables = HashMap<String, MutableList<MutableMap<String, Any?>>>()

    override fun onCreate() = true

    private fun table(uri: Uri): MutableList<MutableMap<String, Any?>> =
        tables.getOrPut(uri.pathSegments.firstOrNull().orEmpty()) { ArrayList() }

    /** The rows of [uri]'s table that match "column = ?" clauses joined by AND. */
    private fun matching(uri: Uri, selection: String?, args: Array<out String>?): List<MutableMap<String, Any?>> {
        val clauses = selection?.split(Regex("(?i)\\s+AND\\s+"))?.map { it.substringBefore("=").trim().trim('(', ')') }.orEmpty()
        return table(uri).filter { row ->
            clauses.withIndex().all { (i, col) -> (row[col] ?: "0").toString() == args?.getOrNull(i) }
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(ContactsContract.Contacts._ID)
        val cursor = MatrixCursor(columns)
        // The phones view ("data/phones") holds only the number rows.
        matching(uri, selection, args).filter { uri.pathSegments.getOrNull(1) != "phones" || it[Data.MIMETYPE] == CommonDataKinds.Phone.CONTENT_ITEM_TYPE }
            .forEach { row -> cursor.addRow(columns.map { row[it] }) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = table(uri)
        val id = rows.size + 1L
        val row = HashMap<String, Any?>()
        values?.keySet()?.forEach { row[it] = values.get(it) }
        row[ContactsContract.Contacts._ID] = id
        rows.add(row)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // A contact's own columns (starred) show in each of its data rows, as in the provider's data view.
        val rows = if (uri.pathSegments.firstOrNull() != "contacts") matching(uri, selection, args)
        else matching(Data.CONTENT_URI, selection?.replace(ContactsContract.Contacts._ID, Data.CONTACT_ID), args)
        rows.forEach { row -> values?.keySet()?.forEach { row[it] = values.get(it) } }
        return rows.size
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val rows = matching(uri, selection, args)
        table(uri).removeAll(rows)
        return rows.size
    }

    override fun getType(uri: Uri): String? = null

    /** Adds a contact (raw id = contact id = [id]) with a name, numbers, e-mails, addresses, groups, websites and a photo. */
    fun addContact(
        id: Int, given: String, family: String, numbers: List<String> = emptyList(), emails: List<String> = emptyList(),
        addresses: List<String> = emptyList(), groupIds: List<Long> = emptyList(), starred: Int = 0,
        websites: List<String> = emptyList(), photo: String? = null,
    ) {
        fun row(mime: String, vararg data: Pair<String, Any?>) {
            table(Data.CONTENT_URI).add(hashMapOf<String, Any?>(
                Data.RAW_CONTACT_ID to id, Data.CONTACT_ID to id, Data.MIMETYPE to mime, Data.STARRED to starred,
                Data.LOOKUP_KEY to "lookup$id", Data.DISPLAY_NAME to "$given $family", Data.DISPLAY_NAME_ALTERNATIVE to "$family, $given", Data.IS_PRIMARY to 0, Data.PHOTO_URI to photo,
            ).apply { putAll(data) })
        }
        row(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, Data.DATA2 to given, Data.DATA3 to family)
        numbers.forEach { row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, Data.DATA1 to it, Data.DATA2 to CommonDataKinds.Phone.TYPE_MOBILE, Data.DATA4 to it) }
        emails.forEach { row(CommonDataKinds.Email.CONTENT_ITEM_TYPE, Data.DATA1 to it, Data.DATA2 to CommonDataKinds.Email.TYPE_HOME) }
        addresses.forEach { row(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, Data.DATA1 to it, Data.DATA2 to CommonDataKinds.StructuredPostal.TYPE_HOME) }
        groupIds.forEach { row(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, Data.DATA1 to it.toString()) }
        websites.forEach { row(CommonDataKinds.Website.CONTENT_ITEM_TYPE, Data.DATA1 to it) }
    }

    /** Adds a contact group. */
    fun addGroup(id: Long, title: String) {
        table(ContactsContract.Groups.CONTENT_URI).add(hashMapOf<String, Any?>(ContactsContract.Groups._ID to id, ContactsContract.Groups.TITLE to title))
    }

    companion object {
        fun install(): FakeContactsProvider =
            Robolectric.setupContentProvider(FakeContactsProvider::class.java, ContactsContract.AUTHORITY)
    }
}
