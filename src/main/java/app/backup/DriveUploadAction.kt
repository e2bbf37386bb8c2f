/*
 * Receives a FileList of existing backup files and uploads the local zip to Drive. If the list has
 * an entry, the first listed file's content is overwritten in place. Otherwise a new file is
 * created from remoteFile. Each branch resumes the continuation with a successful BackupResult
 * holding the current device time and the local file's size. Any exception thrown inside the try
 * resumes it with an error message and code 3 instead of propagating.
 */
package app.backup

import app.analytics.AppUtils
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume
import com.google.api.services.drive.model.File as DriveFile

class DriveUploadAction(
    val drive: Drive,
    val content: FileContent,
    val continuation: CancellableContinuation<BackupResult>,
    val localFile: File,
    val remoteFile: DriveFile,
    val owner: GoogleDriveHelper,
    val progressCallback: (Int) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast sits outside the try, so an argument that is neither a FileList nor null throws
        // here without resuming the continuation.
        val fileList = p1 as FileList?
        try {
            // If files is null, isNotEmpty throws a NullPointerException, which the generic catch
            // turns into the backup_restore_exception result. With several matches, only files[0]
            // is touched.
            if (fileList != null && fileList.files.isNotEmpty()) {
                val file = fileList.files[0]

                // Null metadata leaves the remote file's name and parents unchanged, so only its
                // content is replaced.
                val updateFile = drive.files().update(file.id, null, content)
                updateFile.mediaHttpUploader.progressListener =
                    UpdateProgressListener(progressCallback)

                updateFile.execute()
                AppUtils.logMessage("File '" + file.id + "' '" + file.name + "' updated successfully.")

                // This is the device clock when the upload finished, not the modification time
                // that Drive records.
                val lastModified = System.currentTimeMillis()
                val sizeInBytes = localFile.length()
                continuation.resume(
                    BackupResult(
                        isSuccessful = true,
                        message = "",
                        lastModified = lastModified,
                        sizeInBytes = sizeInBytes
                    )
                )
            } else {
                // setFields("id") limits the response to the id, so createdFile.name is null in
                // the log message below.
                val createFile = drive.files().create(remoteFile, content).setFields("id")
                createFile.mediaHttpUploader.progressListener =
                    CreateProgressListener(progressCallback)

                val createdFile = createFile.execute()
                AppUtils.logMessage("File created successfully '" + createdFile.id + "' '" + createdFile.name + "'")

                val lastModified = System.currentTimeMillis()
                val sizeInBytes = localFile.length()
                continuation.resume(
                    BackupResult(
                        isSuccessful = true,
                        message = "",
                        lastModified = lastModified,
                        sizeInBytes = sizeInBytes
                    )
                )
            }
        } catch (e: GoogleJsonResponseException) {
            // Drive errors that carry a JSON response get the Drive-specific message, and any
            // other exception, including I/O failures, gets the generic one.
            AppUtils.logMessage("Unable to create file: " + e.details)
            e.printStackTrace()
            continuation.resume(
                BackupResult(owner.context.getString(R.string.backup_google_drive_exception), 3)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            continuation.resume(
                BackupResult(owner.context.getString(R.string.backup_restore_exception), 3)
            )
        }
    }
}
