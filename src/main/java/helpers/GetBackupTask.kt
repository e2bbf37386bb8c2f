package helpers

import android.os.Handler
import android.os.Looper
import app.backup.GoogleDriveHelper
import com.google.api.services.drive.model.File as DriveFile

/** Lists the backups kept on Drive off the main thread; [callback] gets them (null on failure) on the main thread. */
class GetBackupTask(
    val helper: GoogleDriveHelper,
    val callback: (List<DriveFile>?) -> Unit,
) : () -> Unit, Runnable {
    override fun invoke() {
        val files = helper.listBackupFiles()
        Handler(Looper.getMainLooper()).post { callback(files) }
    }

    override fun run() = invoke()
}
