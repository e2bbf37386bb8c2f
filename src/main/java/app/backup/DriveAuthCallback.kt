package app.backup

import app.analytics.AppUtils
import app.work.BackupWorkScheduler
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/**
 * The answer to the backup page's Drive authorization request: once Drive use is granted, the
 * first backup starts (the unique "BACKUP_WORKER" work); otherwise the page leaves its busy state.
 * Either way the page's settings views are refreshed.
 */
class DriveAuthCallback(private val activity: GoogleDriveBackup) : (Boolean) -> Unit {
    override fun invoke(authorized: Boolean) {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            if (authorized) {
                AppUtils.showToast(activity, activity.getString(R.string.backup_started))
                BackupWorkScheduler.schedule(BackupWorker::class.java, "BACKUP_WORKER")
            } else {
                activity.setLoading(false)
            }
            activity.updateSettingsViews()
        }
    }
}
