package app.ui

import app.contacts.ContactInfo
import app.handlers.MultiActionLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import contacts.ContactAction

/**
 * Runs on the main thread with the rows a contact query found. [kind] 3: the actions a messenger
 * offers for the contact ([app.dialog.ContactQueryCallback]); one action starts at once, several
 * are offered in a list, none does nothing.
 */
class ContactsUiRunnable(
    private val kind: Int,
    private val activity: ContactDetailActivity,
    private val rows: ArrayList<ContactInfo>,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed || rows.isEmpty()) return
        if (rows.size == 1) {
            open(rows[0])
            return
        }
        val labels = rows.map { it.nickname }.toTypedArray<CharSequence>()
        MaterialAlertDialogBuilder(activity)
            .setItems(labels) { dialog, which ->
                dialog.dismiss()
                open(rows[which])
            }
            .setNegativeButton(activity.getString(R.string.action_cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Starts the messenger on its own data row, as the contact page's [MultiActionLambda] kind 0 does. */
    private fun open(row: ContactInfo) {
        MultiActionLambda(activity, 0).invoke(ContactAction(row.id.toLong(), row.mimeType, row.nickname))
    }
}
