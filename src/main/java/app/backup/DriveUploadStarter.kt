/*
 * Starts a Drive backup. It is invoked with a Drive client, and a null client resumes the
 * continuation with the no-internet message. It then builds the upload metadata and zip content
 * for the file at fileName. Finally it schedules a DriveUploadAction through AppUtils.runTask
 * inside a BackupTask. On that path the continuation is not resumed here, and DriveUploadAction
 * resumes it later.
 */
package app.backup

import app.analytics.AppUtils
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.zenvovo.phoneapp.R
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume
import com.google.api.services.drive.model.File as DriveFile

class DriveUploadStarter(
    val owner: GoogleDriveHelper,
    val fileName: String,
    val progressCallback: (Int) -> Unit,
    val continuation: CancellableContinuation<BackupResult>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val drive = p1 as Drive?
        try {
            if (drive == null) {
                continuation.resume(
                    BackupResult(owner.context.getString(R.string.no_internet_connection), 3)
                )
                return
            }
            // Creating the File does not check that it exists, so a missing file only fails when
            // the upload reads it.
            val localFile = File(fileName)
            val remoteFile = DriveFile()
            remoteFile.name = localFile.name
            // appDataFolder is Drive's hidden per-app folder, so the backup does not appear in the
            // user's visible Drive files.
            remoteFile.parents = listOf("appDataFolder")
            val content = FileContent("application/zip", localFile)
            val uploadAction = DriveUploadAction(
                drive = drive,
                content = content,
                continuation = continuation,
                localFile = localFile,
                remoteFile = remoteFile,
                owner = owner,
                progressCallback = progressCallback
            )
            // Upload failures are caught inside DriveUploadAction itself. The catches below cover
            // only building the request and scheduling it.
            AppUtils.runTask(BackupTask(owner, uploadAction))
        } catch (e: GoogleJsonResponseException) {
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
