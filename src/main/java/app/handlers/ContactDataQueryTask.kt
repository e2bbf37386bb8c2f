/*
 * Runs as a no-argument function that queries the data rows of one raw contact and gathers them
 * into a list through a query callback. It then posts that same list to the detail activity on the
 * UI thread.
 */
package app.handlers

import android.provider.ContactsContract
import app.dialog.ContactQueryCallback
import app.contacts.ContactInfo
import app.ui.ContactsUiRunnable
import calls.CallLogUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import java.util.ArrayList

class ContactDataQueryTask(
    val activity: ContactDetailActivity,
    val rawContactId: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        val list = ArrayList<ContactInfo>()
        val ref = kotlin.jvm.internal.Ref.IntRef()
        // The raw contact id is bound as the only selection argument and is not joined into the
        // selection text; list and ref go to the callback, which is built with 1 as its first
        // argument.
        CallLogUtils.queryContacts(
            activity,
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Contactables._ID,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET,
            ),
            ContactsContract.Data.RAW_CONTACT_ID + " = ?",
            arrayOf(rawContactId.toString()),
            null,
            true,
            ContactQueryCallback(1, ref, list)
        )
        // The list instance filled during the query is the one handed to the UI runnable, which is
        // built with 3 as its first argument.
        activity.runOnUiThread(ContactsUiRunnable(3, activity, list))
        return Unit
    }
}
