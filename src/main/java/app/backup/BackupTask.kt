package app.backup

import com.google.api.services.drive.model.FileList
import java.io.File

/** Looks up the backup of the same name in the app's Drive folder, then runs the upload step with the listing. */
class BackupTask(
    val owner: GoogleDriveHelper,
    val action: DriveUploadAction,
) : () -> Unit {
    override fun invoke() {
        val listing: FileList? = try {
            owner.findBackup(action.drive, File(action.localFile.path).name)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        action.invoke(listing)
    }
}
