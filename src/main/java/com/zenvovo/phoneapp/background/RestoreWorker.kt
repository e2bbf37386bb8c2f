/*
 * Runs a one-off restore as a WorkManager coroutine job: doWork checks the purchase flag and Drive
 * sign-in, downloads the backup file named by the RESTORE_FILE_ID preference, extracts it into the
 * restore directory and, when a jolt.config JSON is present, hands the parsed BackupData to
 * restoreBackup. restoreBackup rewrites stored media paths to this device's files directory,
 * refreshes contact ids by phone number, saves categories, notes and assigned contacts, then
 * copies the backed-up shared preferences and rewrites the call screen config. Progress and
 * outcome are published as work progress data under "Progress" and "WorkResult". Every path after
 * the notification is shown ends in cleanUp.
 */
package com.zenvovo.phoneapp.background

import analytics.AnalyticsEvent
import android.content.Context
import storage.RestorePaths
import androidx.concurrent.futures.await
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.backup.BackupHelper
import app.backup.GoogleDriveHelper
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.contacts.ContactsHelper
import core.AppContextHolder
import app.analytics.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.BackupData
import storage.copyFiles
import storage.listSharedPrefs
import app.config.CallScreenConfigFactory
import app.utils.FileUtils
import app.ui.NotificationUtil
import java.io.File

class RestoreWorker(
    val context: Context,
    params: WorkerParameters,
    private val notificationUtil: NotificationUtil,
    private val googleDriveHelper: GoogleDriveHelper,
    private val backupHelper: BackupHelper,
    private val gson: Gson,
    settings: JoltPreference,
    private val contactsHelper: ContactsHelper,
    private val categoriesRepo: CategoriesRepo,
    private val assignedContactsRepo: AssignedContactsRepo,
    private val notesRepo: JoltNotesRepo,
) : CoroutineWorker(context, params) {

    /**
     * Set only by showDownloadNotification, which doWork calls after the sign-in check; reading it
     * earlier throws.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder

    private fun showDownloadNotification() {
        val channelName = context.getString(R.string.info_notification)
        val channelId = notificationUtil.getChannelId(channelName, false)

        notificationBuilder = NotificationCompat.Builder(applicationContext, channelId).run {
            setContentTitle(context.getString(R.string.my_title))
            setSmallIcon(android.R.drawable.stat_sys_download)
            setColor(ContextCompat.getColor(context, R.color.blue))
            setChannelId(channelId)
            setOnlyAlertOnce(true)
            // Shows an indeterminate bar, because only the work progress data carries a
            // percentage.
            setProgress(100, 0, true)
        }

        with(AppUtils.getNotificationManager(context)) {
            // The same id is cancelled in cleanUp, so the two must match.
            notify(986368, notificationBuilder.build())
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                val application = AppContextHolder.application
                // Empty when there is no application or the preference is missing; both cases lead
                // to the early return below.
                val currentUser = if (application == null) {
                    ""
                } else {
                    AppUtils.getPreferences(application).getString("is_user_purchased", "") ?: ""
                }
                if (currentUser.isNotEmpty() && googleDriveHelper.isSignedIn()) {
                    reportProgress(0, "WR_RUNNING")
                } else {
                    // Returns success rather than failure, so WorkManager does not treat a user
                    // who has not purchased or is not signed in as a failed job.
                    return@withContext Result.success()
                }

                showDownloadNotification()

                AppUtils.logEvent(AnalyticsEvent("RESTORE_STARTED", 1))
                // A missing key becomes "", so it takes the same path as an empty id: nothing to
                // restore, reported as completed.
                val fileId = backupHelper.settings.sharedPreferences.getString("RESTORE_FILE_ID", null) ?: ""
                if (fileId.isEmpty()) {
                    AppUtils.logEvent(AnalyticsEvent("RESTORE_COMPLETED", 1))
                    cleanUp()
                    return@withContext Result.success()
                }

                // Download progress is forwarded to the worker's progress data
                val restoreTempFile = googleDriveHelper.downloadBackupFile(fileId) { progress ->
                    launch { reportProgress(progress, "WR_RUNNING") }
                }
                // The lambda's launch calls are children of the withContext scope, so doWork does
                // not return until those progress reports have finished.
                AppUtils.logDebug("Downloaded file at > $restoreTempFile")


                // The || short-circuits, so extractBackup runs only when the download produced a
                // file.
                if (restoreTempFile == null ||
                    !backupHelper.extractBackup(restoreTempFile.absolutePath, FileUtils.getRestoreDirPath())
                ) {
                    reportProgress(100, "WR_ERROR")
                    AppUtils.logEvent(AnalyticsEvent("RESTORE_COMPLETED_WE", 1))
                    cleanUp()
                    return@withContext Result.failure()
                }

                // If the config text is null or empty, no data is restored, yet the job still
                // reports WR_SUCCESS below.
                val legacyBackup = RestorePaths.readTextOrNull(File(FileUtils.getRestoreDirPath(), "jolt.config"))
                if (!legacyBackup.isNullOrEmpty()) {
                    val restoredBackupData = gson.fromJson(legacyBackup, BackupData::class.java)
                    // If Gson yields null, the !! throws, and the outer catch turns it into
                    // WR_ERROR and failure.
                    restoreBackup(restoredBackupData!!)
                }

                reportProgress(100, "WR_SUCCESS")
                AppUtils.logEvent(AnalyticsEvent("RESTORE_COMPLETED", 1))
                cleanUp()

                Result.success()
            } catch (exp: Exception) {
                // Catches anything thrown during download, extraction or restoreBackup, so the
                // notification and temp files are cleaned up on every error.
                reportProgress(100, "WR_ERROR")
                cleanUp()
                Result.failure()
            }
        }
    }

    private suspend fun restoreBackup(backupData: BackupData) {
        val application = AppContextHolder.application
        // With no application the base is "", and relative paths are rebased onto it.
        val filesDirPath = if (application == null) "" else application.filesDir.absolutePath

        // Images are comma-separated. For example, "a.png, /x/b.png" becomes "a.png" and
        // "/x/b.png"; only the relative "a.png" goes through RestorePaths.rebaseToFilesDir.
        backupData.categories?.forEach { category ->
            val images = category.category_images.split(",").map { it.trim() }.map { image ->
                if (AppUtils.isAbsolutePath(image)) image else RestorePaths.rebaseToFilesDir(image, filesDirPath)
            }
            // Rejoined without spaces, so "a.png, /x/b.png" becomes "<rebased a.png>,/x/b.png".
            category.category_images = images.joinToString(",")
        }

        backupData.assignedContacts?.forEach { assignedContact ->
            try {
                // first() throws on a contact with no numbers; the catch skips that lookup but
                // still fixes the media paths below. A null lookup keeps the backed-up id.
                val contact = contactsHelper.lookupContact(assignedContact.contactNumbers().first())
                assignedContact.contact_id = contact?.id?.toString() ?: assignedContact.contact_id
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if(assignedContact.mediaPath.isNotEmpty()) {
                val oldMediaPath = assignedContact.mediaPath
                assignedContact.mediaPath = RestorePaths.rebaseToFilesDir(oldMediaPath, filesDirPath)
            }
            // System ringing uses no file, so its path is cleared instead of rebased.
            if(assignedContact.ringingType != "RINGING_TYPE_SYSTEM") {
                if(assignedContact.ringingMediaPath.isNotEmpty()) {
                    val oldRingingPathAndroid = assignedContact.ringingMediaPath
                    assignedContact.ringingMediaPath = RestorePaths.rebaseToFilesDir(oldRingingPathAndroid, filesDirPath)
                }
            } else {
                assignedContact.ringingMediaPath = ""
            }
        }

        backupData.notes?.forEach { note ->
            note.items.forEach { item ->
                try {
                    // Each item is looked up on its own, and a failure leaves that item's old
                    // contactId.
                    item.contactId = contactsHelper.lookupContact(item.phone)?.id ?: item.contactId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Saved only after every path and contact id above has been rewritten, so the repos
        // receive the adjusted objects.
        backupData.categories?.let { categoriesRepo.restoreAddCategories(it) }
        backupData.notes?.let { notesRepo.restoreAddNotes(it) }
        backupData.assignedContacts?.let { assignedContactsRepo.restoreAddAssignedContacts(it) }


        // Copies the restored shared preferences back into the app's data directory
        val backupImagesAsConfigPath = "${FileUtils.getRestoreDirPath()}shared_prefs/"
        val androidConfigPath = "${context.applicationInfo.dataDir}/shared_prefs/"
        // Only names returned by listSharedPrefs are copied from the restore directory; other
        // preference files in the backup are ignored.
        val oldFilesList = context.listSharedPrefs()
        val oldLocation = oldFilesList.map { "$backupImagesAsConfigPath$it" }
        copyFiles(oldLocation, File(androidConfigPath).absolutePath)
        // The preferences held in memory are read again from the copied files (MODE_MULTI_PROCESS
        // reloads a file changed under them), so the config saved below does not commit the old
        // values over the restored ones.
        oldFilesList.forEach { context.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_MULTI_PROCESS) }



        // Read after the preferences are reloaded, so the config starts from the restored values
        // before its paths are rebased.
        val config = CallScreenConfigFactory.getConfig()
        if(config.mediaPath.isNotEmpty()) {
            val oldMediaPath = config.mediaPath
            config.mediaPath = RestorePaths.rebaseToFilesDir(oldMediaPath, filesDirPath)
        }
        if(config.ringingType != "RINGING_TYPE_SYSTEM") {
            if(config.ringingMediaPath.isNotEmpty()) {
                val oldRingingPathAndroid = config.ringingMediaPath
                config.ringingMediaPath = RestorePaths.rebaseToFilesDir(oldRingingPathAndroid, filesDirPath)
            }
        } else {
            config.ringingMediaPath = ""
        }
        CallScreenConfigFactory.saveConfig(config, true)
    }

    private fun cleanUp() {
        // Removes only the temp directory; restored files and the data directory are left in
        // place.
        AppUtils.getNotificationManager(context).cancel(986368)
        FileUtils.deleteRecursive(File(FileUtils.getTempDirPath()))
    }

    private suspend fun reportProgress(value: Int, workResult: String) {
        val data = workDataOf("Progress" to value, "WorkResult" to workResult)
        // Waits until WorkManager has stored the data, so a final WR_SUCCESS or WR_ERROR is set
        // before doWork returns.
        setProgressAsync(data).await()
    }
}
