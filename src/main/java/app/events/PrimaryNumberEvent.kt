/*
 * Runs two ContentResolver updates on the data table, both limited to phone rows whose raw contact
 * id is contact.id; any exception from either is logged and swallowed.
 */
package app.events

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.util.Log
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Makes [number] the contact's default number in the contacts provider (its phone rows lose the
 * mark, the row with this number gets it). Run off the main thread.
 */
class PrimaryNumberEvent(
    private val kind: Int,
    private val activity: ContactDetailActivity,
    private val number: ContactDataItem,
) : () -> Unit {
    override fun invoke() {
        // Without a loaded contact nothing is written.
        val contact = activity.contact ?: return
        val resolver = activity.contentResolver
        val rawId = contact.id.toString()
        try {
            val clear = ContentValues().apply {
                put(Data.IS_PRIMARY, 0)
                put(Data.IS_SUPER_PRIMARY, 0)
            }
            // Clearing first leaves at most the newly marked rows flagged, whatever row held the
            // mark before.
            resolver.update(Data.CONTENT_URI, clear, "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?", arrayOf(rawId, Phone.CONTENT_ITEM_TYPE))
            val mark = ContentValues().apply {
                put(Data.IS_PRIMARY, 1)
                put(Data.IS_SUPER_PRIMARY, 1)
            }
            // Matches the stored number string exactly; a differently formatted copy matches no
            // row, so nothing gets marked.
            resolver.update(
                Data.CONTENT_URI, mark,
                "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ? AND ${Phone.NUMBER} = ?",
                arrayOf(rawId, Phone.CONTENT_ITEM_TYPE, number.value),
            )
        } catch (e: Exception) {
            Log.e("PrimaryNumberEvent", "could not set the default number", e)
        }
    }
}
