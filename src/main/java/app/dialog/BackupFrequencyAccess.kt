package app.dialog

import app.work.BackupWorkScheduler
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Shows the stored backup frequency again (the page's settings rows). */
internal fun GoogleDriveBackup.updateFrequencySummary() = updateSettingsViews()

/** Tells the backup planner that the backup settings changed: the periodic backup is planned again. */
internal fun JoltPreference.notifyChanged() {
    BackupWorkScheduler.COMPANION.scheduleBackup(context)
}
