/*
 * Dispatches on kind to four actions. Kind 0 inserts notes, kind 1 fills a delete-profile
 * confirmation dialog, and kind 2 saves the selected background category and assigns contacts to
 * it. Any other kind deletes a file from Google Drive and reports the outcome through a Boolean
 * callback. The instance and thing fields hold different types in each branch, matching the casts
 * below.
 */
package app.callbacks4

import androidx.appcompat.app.AlertDialog
import androidx.sqlite.SQLiteConnection
import app.analytics.logMessage
import app.profiles.CallProfileBuilder as CallProfile
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.listeners.DeleteProfileListener
import app.notes.JoltNote
import app.analytics.formatProfile
import com.google.api.services.drive.Drive
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories
import com.zenvovo.phoneapp.R

class DriveDeleteCallback(
    val kind: Int,
    val instance: Any?,
    val thing: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = instance as NotesDao
                val entities = thing as List<JoltNote>
                val _connection = p1 as SQLiteConnection
                dao.__insertAdapterOfJoltNote.insert(_connection, entities)
                Unit
            }

            1 -> {
                val activity = instance as ManageProfileActivity
                val profile = thing as CallProfile
                val builder = p1 as AlertDialog.Builder
                builder.setTitle(activity.getString(R.string.delete_profile_title))
                // The profile name is passed through formatProfile before it is placed into the
                // message string.
                val message = activity.getString(R.string.delete_profile_message, activity.formatProfile(profile.name))
                builder.setMessage(message)
                val hintDelete = activity.getString(R.string.action_delete_profile)
                builder.setPositiveButton(hintDelete, FunctionClickListener(DeleteProfileListener(activity, profile)))

                val hintCancel = activity.getString(R.string.action_cancel)
                DialogHelper.showAlert(
                    AppCallbacks.createHandler(hintCancel, "getString(...)", 0),
                    builder,
                    hintCancel,
                )
                Unit
            }

            2 -> {
                val activity = instance as ViewAllCaegories
                val selectedContacts = thing as List<Nothing>
                val category = activity.selectedCategory
                // With no selected category nothing is updated or assigned, even when contacts
                // were picked. deleteCategoryImages runs on the category before it is handed to
                // viewModel.update.
                category?.let { cat ->
                    cat.deleteCategoryImages()
                    activity.viewModel.update(cat)
                    // An empty selection skips assignAll, so only the category update happens.
                    if (selectedContacts.isNotEmpty()) {
                        activity.viewModel.assignAll(selectedContacts)
                    }
                }
                Unit
            }

            else -> {
                val callback = instance as (Boolean) -> Unit
                val fileId = thing as String
                val driveService = p1 as Drive?
                try {
                    // A missing Drive service reports false without attempting the delete.
                    if (driveService == null) {
                        callback(false)
                    } else {
                        // execute() sends the request synchronously, so success is reported only
                        // after it returns without throwing. Any exception reports false instead.
                        driveService.files().delete(fileId).execute()
                        logMessage("File with ID: $fileId deleted successfully.")
                        callback(true)
                    }
                } catch (e: Exception) {
                    logMessage("Unable to delete file with ID: $fileId. Error: ")
                    e.printStackTrace()
                    callback(false)
                }
                Unit
            }
        }
}
