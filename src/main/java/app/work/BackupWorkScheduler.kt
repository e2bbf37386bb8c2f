package app.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zenvovo.phoneapp.background.BackupWorker
import core.AppContextHolder
import java.util.concurrent.TimeUnit

/**
 * Puts the app's workers on WorkManager. One-time work is unique by its tag and replaces a pending
 * run of the same tag; the Drive backup is periodic, following the "BACKUP_FREQUENCY" and
 * "WIFI_CELLULAR_INFO" settings of the "backup_pref" preferences; the ads and widget refreshes are
 * daily, from the setup on.
 */
class BackupWorkScheduler private constructor() {

    class WorkSchedulerCompanion internal constructor() {

        fun enqueue(workerClass: Class<out ListenableWorker>, tag: String) {
            val context = AppContextHolder.context ?: return
            val request = OneTimeWorkRequest.Builder(workerClass).addTag(tag).build()
            WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
        }

        /** Plans the periodic Drive backup, or cancels it when the frequency is 0 (off). */
        fun scheduleBackup() {
            val context = AppContextHolder.context ?: return
            scheduleBackup(context)
        }

        fun scheduleBackup(context: Context) {
            val prefs = context.getSharedPreferences(BACKUP_PREFS, Context.MODE_PRIVATE)
            val days = frequencyDays(prefs.getInt("BACKUP_FREQUENCY", 2))
            val workManager = WorkManager.getInstance(context)
            if (days <= 0) {
                workManager.cancelUniqueWork(PERIODIC_BACKUP)
                return
            }
            // 1 allows Wi-Fi only, any other value lets a cellular connection do as well.
            val network = if (prefs.getInt("WIFI_CELLULAR_INFO", 1) == 1) NetworkType.UNMETERED else NetworkType.CONNECTED
            val request = PeriodicWorkRequest.Builder(BackupWorker::class.java, days.toLong(), TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(network).build())
                .addTag(PERIODIC_BACKUP)
                .build()
            workManager.enqueueUniquePeriodicWork(PERIODIC_BACKUP, ExistingPeriodicWorkPolicy.UPDATE, request)
        }

        companion object {
            @JvmStatic
            fun enqueue(companion: WorkSchedulerCompanion, workerClass: Class<out ListenableWorker>, tag: String) =
                companion.enqueue(workerClass, tag)
        }
    }

    companion object {
        const val BACKUP_PREFS = "backup_pref"
        const val PERIODIC_BACKUP = "PERIODIC_BACKUP_WORKER"

        @JvmField
        val COMPANION = WorkSchedulerCompanion()

        /** Days between two backups for a BACKUP_FREQUENCY value: 0 off, 1 daily, 2 weekly, 3 monthly. */
        @JvmStatic
        fun frequencyDays(frequency: Int): Int = when (frequency) {
            0 -> 0
            1 -> 1
            2 -> 7
            3 -> 30
            else -> frequency
        }

        /** Runs [workerClass] once a day from a day on, as the unique work [tag]; one already planned stays. */
        @JvmStatic
        fun scheduleDaily(context: Context, workerClass: Class<out ListenableWorker>, tag: String) {
            val request = PeriodicWorkRequest.Builder(workerClass, 1, TimeUnit.DAYS).setInitialDelay(1, TimeUnit.DAYS).addTag(tag).build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        @JvmStatic fun schedule() = COMPANION.scheduleBackup()
        @JvmStatic fun scheduleBackup() = COMPANION.scheduleBackup()
        @JvmStatic fun schedule(workerClass: Class<out ListenableWorker>, tag: String) = COMPANION.enqueue(workerClass, tag)
        @JvmStatic fun scheduleWorker(workerClass: Class<out ListenableWorker>, tag: String) = COMPANION.enqueue(workerClass, tag)
        @JvmStatic fun scheduleOneTimeWork(workerClass: Class<out ListenableWorker>, tag: String) = COMPANION.enqueue(workerClass, tag)
        @JvmStatic fun enqueue(workerClass: Class<out ListenableWorker>, tag: String) = COMPANION.enqueue(workerClass, tag)
    }
}
