package app.background.callbacks

import app.analytics.AppUtils
import app.utils.FileUtils
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import java.io.File

/**
 * Shows the first image or video of category [categoryName] on the categories screen's call-screen
 * preview, then schedules the next one (CategoriesRefreshTask runs it on the UI thread).
 */
fun CategoriesActivity.previewCategory(categoryName: String?) {
    if (isFinishing || isDestroyed) return
    val file = try {
        FileUtils.firstFile(File(FileUtils.getCategoryFolder(categoryName)).listFiles())
    } catch (e: Exception) {
        null
    }
    if (file != null) {
        if (AppUtils.isVideoFile(file.absolutePath)) playVideo(file.absolutePath) else showImage(file.absolutePath)
    }
    startRotation()
}
