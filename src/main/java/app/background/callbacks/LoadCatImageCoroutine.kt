package app.background.callbacks

import app.analytics.AppUtils
import app.utils.FileUtils
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Timer

/**
 * Shows the first file of the folder for [path] on BackgroundPage as a video or as an image, refreshes the
 * media and schedules a BackgroundPageTask after two seconds. Errors are ignored.
 */
class LoadCatImageCoroutine(
    private val path: String,
    private val page: BackgroundPage
) : suspend (CoroutineScope) -> Unit {
    /**
     * A failure while listing the folder returns before refresh and timer. A missing or empty
     * folder still refreshes and schedules.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val file = try {
            FileUtils.firstFile(File(FileUtils.normalizePath(path)).listFiles())
        } catch (e: Exception) {
            return
        }

        try {
            val activity = page
            if (file != null) {
                if (AppUtils.isVideoFile(file.getAbsolutePath())) {
                    activity.setVideoPath(file.getAbsolutePath())
                } else {
                    activity.setImagePath(file.getAbsolutePath())
                }
            }
            // Runs even when no file was found.
            activity.refreshMedia()
            val timer = Timer()
            // The new Timer is stored on the page before the task is scheduled.
            activity.timer = timer
            // Runs once after 2000 ms on the Timer's own background thread, not the main thread.
            timer.schedule(BackgroundPageTask(activity, path), 2000L)
        } catch (e: Exception) {
        }
    }

}
