package app.background.callbacks

import app.analytics.AppUtils
import app.utils.FileUtils
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Shows the first file of the folder for [path] on AssignContactsBackground, as a video or as an image.
 * Errors are ignored.
 */
class AssignContactsCatImageLoader(private val path: String, private val activity: AssignContactsBackground) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Every exception is swallowed, so a failure leaves the screen unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // listFiles returns null when the path is not a readable directory. An empty folder
            // gives no file, so nothing is set.
            val file = FileUtils.firstFile(File(FileUtils.normalizePath(path)).listFiles())
            if (file != null) {
                // Anything isVideoFile rejects is shown as an image.
                if (AppUtils.isVideoFile(file.getAbsolutePath())) {
                    activity.setVideoPath(file.getAbsolutePath())
                } else {
                    activity.setImagePath(file.getAbsolutePath())
                }
            }
        } catch (e: Exception) {
        }
    }
}
