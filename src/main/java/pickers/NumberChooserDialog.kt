package pickers

import alerts.AlertDialogBuilder
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

/**
 * Sets up the dialog that picks one of [contact]'s [numbers] for the note being written; the
 * picked number is added to the note with the contact.
 */
class NumberChooserDialog(
    private val contact: ContactInfo,
    private val activity: NotesActivity,
    private val numbers: Array<String>,
) : (AlertDialogBuilder) -> Unit {

    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(contact.getNameToDisplay())
        builder.setItems(numbers) { dialog, which ->
            activity.addContactToNote(contact, numbers[which])
            dialog.dismiss()
        }
        builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
    }
}
