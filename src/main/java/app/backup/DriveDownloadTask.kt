package app.backup

import android.os.Handler
import android.os.Looper

/** Downloads one backup file from Drive off the main thread; [callback] hears on the main thread whether it worked. */
class DriveDownloadTask(
    val helper: GoogleDriveHelper,
    val fileId: String,
    val callback: (Boolean) -> Unit,
) : () -> Unit, Runnable {
    override fun invoke() {
        val file = helper.downloadFile(fileId) {}
        Handler(Looper.getMainLooper()).post { callback(file != null) }
    }

    override fun run() = invoke()
}
