/*
 * Acts as one callback whose behavior depends on kind, with target holding what that kind expects.
 * Kind 0 deletes the assignedcontacts row whose db_id equals the captured string. Any other kind
 * handles a tapped AssignedContacts entry in Backgrounds: the ASSIGNED_ADD entry opens the image
 * picker, and any other entry opens an options dialog.
 */
package app.callbacks4

import analytics.AnalyticsEvent
import androidx.sqlite.SQLiteConnection
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import app.playback.AssignedOptionsDialog
import app.analytics.AppUtils

class AssignedContactHandler(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val dbId = target as String?
                val statement = (it as SQLiteConnection).prepare("DELETE FROM assignedcontacts where db_id =?")
                try {
                    // A null id binds SQL NULL, and db_id = NULL never matches, so nothing is
                    // deleted.
                    if (dbId == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, dbId)
                    }
                    statement.step()
                    return Unit
                } finally {
                    // Closes the statement even when step throws.
                    statement.close()
                }
            }
            else -> {
                val backgrounds = target as Backgrounds
                val assignedContacts = it as AssignedContacts
                if (assignedContacts.db_id == "ASSIGNED_ADD") {
                    try {
                        AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER", 1))
                        backgrounds.imagePickerLauncher.launch(null)
                    } catch (e: Exception) {
                        // A failed launch, such as when no app can handle the picker, becomes a
                        // toast instead of a crash.
                        e.printStackTrace()
                        AppUtils.showToast(backgrounds, backgrounds.getString(R.string.no_gallery_app_found))
                    }
                } else {
                    val listener = Backgrounds.AssignedContactListener(backgrounds, assignedContacts)
                    val assignedOptionsDialog = AssignedOptionsDialog()
                    assignedOptionsDialog.listener = listener
                    assignedOptionsDialog.show(backgrounds.supportFragmentManager, "assigned_option")
                }
                return Unit
            }
        }
    }
}
