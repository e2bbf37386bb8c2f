package app.backup

import com.google.api.services.drive.model.FileList
import java.io.File

/**
 * Looks up backups in the app's Drive folder, then runs [action] with the listing (null when Drive
 * cannot be reached). An upload step ([DriveUploadAction]) gets the backup of its own file's name;
 * any other step (the backup screen's Drive file-list callback) gets every backup, newest first.
 */
class BackupTask(
    val owner: GoogleDriveHelper,
    val action: (Any?) -> Any?,
) : () -> Unit {
    override fun invoke() {
        val listing: FileList? = try {
            if (action is DriveUploadAction) {
                owner.findBackup(action.drive, File(action.localFile.path).name)
            } else {
                owner.listBackupFiles()?.let { FileList().setFiles(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        action.invoke(listing)
    }
}
