/*
 * Kind 0 deletes several notes in one call to the DAO's delete adapter. Any other kind takes a
 * Drive FileList, starts a download of its first file and reports the result through a Boolean
 * callback. The callback gets false when the list is null or empty, or when an exception is thrown
 * while reading it or building the task.
 */
package app.callbacks4

import androidx.sqlite.SQLiteConnection
import app.analytics.trackEvent
import app.backup.DriveDownloadTask
import app.backup.GoogleDriveHelper
import app.notes.JoltNote
import com.google.api.services.drive.model.FileList

class DriveFileListCallback(
    val kind: Int,
    val instance: Any?,
    val callback: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = instance as NotesDao
                val entities = callback as List<JoltNote>
                val _connection = p1 as SQLiteConnection
                dao.__deleteAdapterOfJoltNote.handleMultiple(_connection, entities)
                Unit
            }

            else -> {
                val helper = instance as GoogleDriveHelper
                val callback = callback as (Boolean) -> Unit
                val fileList = p1 as FileList?
                try {
                    if (fileList != null && fileList.files.isNotEmpty()) {
                        // Only the first file is used; when the list holds several files, the rest
                        // are ignored.
                        val fileId = fileList.files.first().id
                        val downloadTask =
                            DriveDownloadTask(helper, fileId) { success ->
                                if (success) {
                                    callback(true)
                                } else {
                                    callback(false)
                                }
                            }
                        // The task is handed to trackEvent, and its later success value is
                        // forwarded unchanged to callback.
                        trackEvent(downloadTask)
                    } else {
                        callback(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback(false)
                }
                Unit
            }
        }
}
