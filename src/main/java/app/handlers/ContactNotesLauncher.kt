/*
 * Opens the notes screen in add mode for the contact on the detail screen, passing that contact as
 * a single call-note item. It then logs that the option was used.
 */
package app.handlers

import android.content.Intent
import android.widget.LinearLayout
import app.analytics.Analytics
import app.notes.CallNoteItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import java.util.ArrayList

class ContactNotesLauncher(private val activity: ContactDetailActivity, private val container: LinearLayout) : () -> Unit {
    override fun invoke() {
        val context = activity
        val parent = container
        val callNumbers = ArrayList<CallNoteItem>()
        // With no contact loaded, the number and label fall back to empty strings instead of
        // failing.
        callNumbers.add(CallNoteItem(context.contact?.displayNumber() ?: "", context.contact?.label() ?: "", 1))
        val intent = Intent(parent.context, NotesActivity::class.java).apply {
            putExtra("NOTE_ACTION", "NOTE_ADD")
            putExtra("NOTE_FROM", "NOTE_FROM_MANUAL")
            putExtra("CALL_NUMBER", callNumbers)
        }
        context.startActivity(intent)
        Analytics.logEvent("CONTACT_DETAIL_OPTION", 1)
    }
}
