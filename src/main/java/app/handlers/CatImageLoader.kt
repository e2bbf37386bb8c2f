/*
 * Shows one media file picked from the folder for catPath on the contact detail screen, as a video
 * or an image, then schedules CatImageTask on a fresh timer after 2000 ms. Exceptions are caught
 * and ignored.
 */
package app.handlers

import app.analytics.AppUtils
import app.utils.FileUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import java.io.File
import java.util.Timer

fun loadCatImage(catPath: String, activity: ContactDetailActivity) {
    try {
        val imageFile = FileUtils.selectFile(File(FileUtils.getFolderPath(catPath)).listFiles())
        // A null selection skips the media display but still schedules the next task.
        if (imageFile != null) {
            val isVideo = AppUtils.isVideoFile(imageFile.absolutePath)
            if (isVideo) {
                activity.playMediaVideo(imageFile.absolutePath)
            } else {
                activity.showMediaImage(imageFile.absolutePath)
            }
        }
        activity.cancelHideTimer()
        // A fresh Timer is created because a java.util.Timer that has been cancelled rejects new
        // tasks.
        activity.hideTimer = Timer()
        activity.hideTimer?.schedule(
            CatImageTask(
                activity,
                catPath
            ), 2000L
        )
    } catch (e: Exception) {
    }
}
