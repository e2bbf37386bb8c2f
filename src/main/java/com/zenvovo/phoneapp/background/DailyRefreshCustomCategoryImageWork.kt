package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.analytics.getNotificationManager
import app.pexels.PexelsRepo
import app.ui.NotificationUtil
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.DownloadRepo
import coroutines.IoDispatcherHolder
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Gives the user's random categories ("category_random") fresh media: new Pexels results for the
 * category's name (videos for a video category, the videos' still images otherwise) replace the
 * old files, and CategoriesRepo queues their download (DownloadWork). Assignments keep pointing at
 * the category by name, so they show the new media. Runs daily once a random category is saved
 * ([scheduleDaily]), and on "refresh_manual" from the categories screens, where a notification
 * shows while it works.
 */
class DailyRefreshCustomCategoryImageWork(
    private val context: Context,
    params: WorkerParameters,
    private val categoriesRepo: CategoriesRepo,
    private val downloadRepo: DownloadRepo,
    private val assignedContactsRepo: AssignedContactsRepo,
    private val notificationUtil: NotificationUtil,
    private val pexelsRepo: PexelsRepo,
) : CoroutineWorker(context, params) {

    private val notificationId = 982

    override suspend fun doWork(): Result = withContext(IoDispatcherHolder.io) {
        val manual = tags.contains("refresh_manual")
        if (manual) showProgress()
        try {
            val categories = categoriesRepo.getObretiaCategoriesInstantly().orEmpty().filter { it.isRandom() }
            var failed = false
            categories.forEach { category ->
                try {
                    refresh(category)
                } catch (e: Exception) {
                    e.printStackTrace()
                    failed = true
                }
            }
            if (failed && !manual) Result.retry() else Result.success()
        } finally {
            if (manual) getNotificationManager(context).cancel(notificationId)
        }
    }

    private suspend fun refresh(category: Categories) {
        val video = category.doesContainsVideo()
        val count = category.getImageList().count { it.isNotBlank() }.coerceIn(1, MAX_MEDIA)
        val page = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % MAX_PAGE + 1
        val result = pexelsRepo.searchVideos(category.category_name, page, count)
        val media = result.videos.orEmpty().mapNotNull { if (video) it.videoFile?.link else it.image }
            .filter { it.isNotBlank() }
        if (media.isEmpty()) return
        val users = assignedContactsRepo.getCategoryUsedContacts(category.category_name).size
        android.util.Log.d(TAG, "refreshing ${category.category_name} (${media.size} files, $users assignments)")
        // Old media still waiting for download is no longer wanted.
        category.getImageList().map { it.trim() }.filter { it.isNotEmpty() }.forEach { downloadRepo.removeFromDownloadFile(it) }
        category.deleteCategoryImages()
        category.category_images = media.joinToString(",")
        // Queues the new files (DownloadWork) and stores the row with the time of this refresh.
        categoriesRepo.updateCtuneCategory(category)
    }

    private fun showProgress() {
        val channelId = notificationUtil.createChannel(context.getString(R.string.persistent_notifications), false)
        val notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.refreshing_category_media))
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOnlyAlertOnce(true)
            .setProgress(0, 0, true)
            .build()
        getNotificationManager(context).notify(notificationId, notification)
    }

    companion object {
        private const val TAG = "RefreshCategoryWork"
        const val MAX_MEDIA = 30
        const val MAX_PAGE = 10
        const val DAILY_WORK = "daily_refresh_category"

        /** Plans the daily refresh (once: a plan already made is kept), on any network. */
        @JvmStatic
        fun scheduleDaily(context: Context) {
            val request = PeriodicWorkRequest.Builder(DailyRefreshCustomCategoryImageWork::class.java, 1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(DAILY_WORK, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
