/*
 * Works through the queue of files waiting to be downloaded, fetching each one and keeping a
 * progress notification on screen while it does. doWork builds and posts the notification, reads
 * the queue from downloadRepo and hands it to downloadFiles. downloadFiles handles one file at a
 * time and takes each finished, missing or already-present file off the queue. Once every file is
 * handled, it deletes leftover files, clears the queue and removes the notification. Every path
 * returns Result.success, even after an error, so WorkManager never treats the work as failed.
 */
package com.zenvovo.phoneapp.background

import androidx.core.app.NotificationCompat
import download.DownloadFile
import core.AppContextHolder
import androidx.core.content.ContextCompat
import downloadcall.FileDownloader
import downloadrequest.RequestBuilder
import downloadutils.RequestIds
import downloader.Priority
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.DownloadRepo
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import coroutines.IoDispatcherHolder
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import kotlinx.coroutines.withContext
import app.analytics.cancelNotification
import app.analytics.getNotificationManager
import app.analytics.isUnsplashUrl
import app.analytics.log
import app.analytics.normalizeUrl
import app.analytics.prefs
import app.backup.PreferenceWriter
import app.backup.UnsplashDetailsHelper
import app.ui.NotificationUtil
import photos.PhotoRepository
import android.content.Context

@HiltWorker
class DownloadWork @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters,
    private val photoRepo: PhotoRepository,
    private val downloadRepo: DownloadRepo,
    private val notificationUtil: NotificationUtil,
    private val unsplashDetails: UnsplashDetailsHelper,
) :
    CoroutineWorker(context, params) {

    /**
     * The same id is used to post, update and cancel the notification, so each update replaces the
     * one on screen.
     */
    private val notificationId = 981
    /**
     * Set in doWork before downloadFiles runs; downloadFiles checks isInitialized before using it.
     */
    private lateinit var notiBuilder: NotificationCompat.Builder

    init {
        Glide.with(context)
    }

    override suspend fun doWork(): Result = withContext(IoDispatcherHolder.io) {

        val channelId = notificationUtil.createChannel(
            context.getString(R.string.persistent_notifications),
            true
        )
        notiBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .apply {
                setContentTitle(context.getString(R.string.downloading))
                setSmallIcon(android.R.drawable.stat_sys_download)
                color = ContextCompat.getColor(context, R.color.cpv_def)
                setChannelId(channelId)
                setOnlyAlertOnce(true)
                // Shows an indeterminate bar until the first file starts and replaces it with
                // counted progress.
                setProgress(100, 0, true)
            }
        val notification = notiBuilder.build()
        with(getNotificationManager(context)) {
            notify(notificationId, notification)
        }


        // If the repository returns null, the work ends here with success and downloadFiles is
        // never called.
        downloadFiles(
            downloadRepo.getAllFilesAddedForDownloading() ?: return@withContext Result.success()
        )

    }

    private suspend fun downloadFiles(
        filesAdded: List<DownloadFile>
    ): Result {
        try {

            filesAdded.forEachIndexed { index, downloadFile ->
                val path = File(downloadFile.path)
                val size = filesAdded.size
                if (::notiBuilder.isInitialized) {
                    // The bar shows files started so far: with 4 files it moves from 0/4 to 3/4
                    // and is cancelled before it shows 4/4.
                    notiBuilder.setProgress(size, index, false)
                    val _notiManager = getNotificationManager(context)
                    _notiManager.notify(
                        notificationId,
                        notiBuilder.build()
                    )
                }

                // strip known host prefixes so only the relative path remains
                val newUrl =
                    downloadFile.url.replace("https://api.media.example", "")
                        .replace("https://legacy.media.example", "")
                        .replace("https://cdn.media.example", "")
                // The field is overwritten so that the download request, the report and each
                // removeFromDownloadFile call all use the stripped, normalized URL.
                downloadFile.url = normalizeUrl(newUrl)
                // A file already on disk is only taken off the queue and is not downloaded again.
                if (path.exists()) {
                    downloadRepo.removeFromDownloadFile(downloadFile.url)
                } else {
                    val request = RequestBuilder().apply {
                        priority = Priority.MEDIUM
                        url = downloadFile.url
                        dirPath = path.parent
                        fileName = path.name
                    }.build()
                    // The id is computed from the URL, folder and file name, so the same target
                    // always gets the same id.
                    request.downloadId = RequestIds.getUniqueId(request.url, request.dirPath, request.fileName)
                    // execute runs the download inside this coroutine, so the loop waits for each
                    // file before it starts the next.
                    val response = FileDownloader(request).execute()
                    if (response.isSuccessful) {
                        reportDownload(downloadFile.url)
                        downloadRepo.removeFromDownloadFile(downloadFile.url)
                    } else {
                        // A 404 means the file will never arrive, so its entry is dropped and the
                        // loop carries on.
                        if (response.error.code == 404) {
                            log("File doesn't exists on server ${downloadFile.url}")
                            downloadRepo.removeFromDownloadFile(downloadFile.url)
                        } else {
                            // Any other error stops the whole batch: the files still queued stay
                            // in the repository, and clearDownloadFiles is not reached.
                            cancelNotification(notificationId, context)
                            getNotificationManager(context).cancel(notificationId)
                            return Result.success()
                        }

                    }
                }
            }


            try {
                // Runs only after the loop has gone through every queued file; an error here is
                // swallowed so the queue is still cleared.
                DhunUtil.getFilePaths().forEach {
                    File(it).delete()
                }
                AppContextHolder.application
                    ?.let { PreferenceWriter.set(prefs(it), "clear_file_path", "") }
            } catch (e: Exception) {
                // cleanup failures do not stop the work
            }
            // Empties the queue, including any entry the loop did not remove.
            downloadRepo.clearDownloadFiles()
            cancelNotification(notificationId, context)
            getNotificationManager(context).cancel(notificationId)
            return Result.success()

        } catch (e: Throwable) {
            // Any error, including one from the repository or the downloader, ends up here and
            // still falls through to a successful result.
            e.printStackTrace()
        }
        cancelNotification(notificationId, context)
        getNotificationManager(context).cancel(notificationId)
        return Result.success()
    }

    /**
     * Only URLs that isUnsplashUrl accepts are reported, and only when the photo details have a
     * non-empty download_location.
     */
    private suspend fun reportDownload(url: String) {
        if (isUnsplashUrl(normalizeUrl(url))) {
            val download_location = unsplashDetails.getPhoto(normalizeUrl(url))?.links?.download_location
            if (download_location.orEmpty().isNotEmpty())
                download_location?.let { loc ->

                    log("Reporting Download at : $loc")
                    photoRepo.api.reportUse(loc)
                }
        }
    }


}
