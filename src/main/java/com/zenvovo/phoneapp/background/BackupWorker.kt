/*
 * Runs the backup in a fixed order: check the purchase and Drive access, post an indeterminate
 * upload notification, build the zip, and upload it while the upload callback moves the
 * notification's bar. Then it deletes the local zip and, on success, records the backup's time and
 * size. One notification id is updated throughout and cancelled in the finally block, so the
 * notification disappears on success, failure and exception alike.
 */
package com.zenvovo.phoneapp.background

import analytics.AnalyticsEvent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.analytics.AppUtils
import app.backup.BackupHelper
import app.backup.GoogleDriveHelper
import app.ui.NotificationUtil
import com.zenvovo.phoneapp.R
import core.AppContextHolder

/**
 * Builds the backup zip and uploads it to the user's Drive app folder. Runs only for a pro user
 * who has signed in and let the app use Drive; otherwise it succeeds without doing anything.
 * Progress is published as "Progress" and "WorkResult" (WR_RUNNING, WR_SUCCESS, WR_ERROR).
 */
class BackupWorker(
    private val context: Context,
    params: WorkerParameters,
    private val notificationUtil: NotificationUtil,
    private val googleDriveHelper: GoogleDriveHelper,
    private val backupHelper: BackupHelper,
) : CoroutineWorker(context, params) {

    /**
     * One fixed id, so each progress update replaces the same notification instead of stacking new
     * ones.
     */
    private val notificationId = 986367

    override suspend fun doWork(): Result {
        val application = AppContextHolder.application
        val purchased = application?.let {
            AppUtils.getPreferences(it).getString("is_user_purchased", "")
        }.orEmpty()
        // A null application or an unset purchase flag yields an empty string. Returning success
        // rather than failure keeps WorkManager from retrying.
        if (purchased.isEmpty() || !googleDriveHelper.isAuthorized()) return Result.success()

        val channelId = notificationUtil.getChannelId(context.getString(R.string.info_notification), false)
        // Starts indeterminate; the first upload callback switches the bar to determinate.
        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(context.getString(R.string.backup_in_progress))
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOnlyAlertOnce(true)
            .setProgress(100, 0, true)
        val manager = AppUtils.getNotificationManager(context)
        manager.notify(notificationId, builder.build())

        AppUtils.logEvent(AnalyticsEvent("BACKUP_STARTED", 1))
        return try {
            setProgress(workDataOf("Progress" to 0, "WorkResult" to "WR_RUNNING"))
            val zip = backupHelper.createBackup()
            val result = googleDriveHelper.uploadBackupFile(zip.absolutePath) { progress ->
                builder.setProgress(100, progress, false)
                manager.notify(notificationId, builder.build())
            }
            // Removed once the upload call returns, before its result is checked.
            zip.delete()
            if (result.isSuccessful) {
                backupHelper.saveBackupInfo(result.lastModified, result.sizeInBytes)
                AppUtils.logEvent(AnalyticsEvent("BACKUP_COMPLETED", 1))
                setProgress(workDataOf("Progress" to 100, "WorkResult" to "WR_SUCCESS"))
                Result.success()
            } else {
                AppUtils.logMessage("Backup failed > ${result.message}")
                setProgress(workDataOf("Progress" to 100, "WorkResult" to "WR_ERROR"))
                // Only this path puts the server's Message into the output data; the catch below
                // reports WR_ERROR alone.
                Result.failure(workDataOf("WorkResult" to "WR_ERROR", "Message" to result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(workDataOf("WorkResult" to "WR_ERROR"))
        } finally {
            manager.cancel(notificationId)
        }
    }
}
