package app.dialog

import android.database.Cursor
import android.provider.ContactsContract
import app.contacts.ContactInfo
import kotlin.jvm.internal.Ref

/**
 * Row mapper of a contact data query. [kind] 1 reads the rows of one raw contact (_ID, DATA3,
 * MIMETYPE, ACCOUNT_TYPE_AND_DATA_SET): each row that a messenger labels (its call and chat
 * actions) becomes an entry of [rows] with the row id, the label in nickname, the MIME type and the
 * account type as source; [count] counts every row read.
 */
class ContactQueryCallback(
    private val kind: Int,
    private val count: Ref.IntRef,
    private val rows: ArrayList<ContactInfo>,
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        count.element++
        val id = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID))
        val label = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA3)).orEmpty()
        val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE)).orEmpty()
        val account = cursor.getString(
            cursor.getColumnIndexOrThrow(ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET)
        ).orEmpty()
        if (label.isEmpty() || !mimeType.startsWith(APP_ITEM_PREFIX)) return Unit
        rows.add(ContactInfo(id = id, nickname = label, source = account).also { it.mimeType = mimeType })
        return Unit
    }

    companion object {
        /** MIME types that other apps (messengers) define for their own data rows. */
        const val APP_ITEM_PREFIX = "vnd.android.cursor.item/vnd."
    }
}
