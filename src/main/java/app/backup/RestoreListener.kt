package app.backup

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity

/**
 * Hears whether Drive is connected for the restore screen: when it is, the account row is
 * refreshed and the backups are listed; otherwise the screen says so.
 */
class RestoreListener(private val activity: RestoreBackupActivity) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.updateAccountInfo()
        if (connected) {
            activity.loadBackup()
        } else {
            app.analytics.AppUtils.showToast(activity, activity.getString(R.string.generic_error))
        }
    }
}
