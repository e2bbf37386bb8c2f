package app.ui

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import app.analytics.AppUtils
import app.contacts.ContactInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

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

    /** Starts the messenger on its own data row (the way the contacts app does). */
    private fun open(row: ContactInfo) {
        val uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, row.id.toString())
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, row.mimeType)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.showToast(activity, activity.getString(R.string.messaging_app_not_launced))
        }
    }
}
