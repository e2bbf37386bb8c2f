package app.dialer.calls

import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/**
 * Runs on the UI thread once a Drive task of the backup screen ([target]) has finished. Kind 3:
 * the screen leaves its loading state and shows the updated backup settings and info.
 */
class DriveUiTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as GoogleDriveBackup
                if (activity.isFinishing || activity.isDestroyed) return
                activity.setLoading(false)
                activity.updateSettingsViews()
            }
            else -> throw IllegalArgumentException("Unknown UI task $kind")
        }
    }
}
