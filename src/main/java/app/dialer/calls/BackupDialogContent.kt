package app.dialer.calls

import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/**
 * Fills a backup-settings dialog, chosen by [kind]; the caller makes it non-cancelable and shows
 * it. Kind 2 ([target] a [GoogleDriveBackup]): how often the automatic backup runs (the
 * "BACKUP_FREQUENCY" setting, off, daily, weekly or monthly); a new choice replans the backup.
 */
class BackupDialogContent(private val target: Any, private val kind: Int) : (AlertDialogBuilder) -> Unit {
    override fun invoke(dialog: AlertDialogBuilder) {
        when (kind) {
            2 -> {
                val activity = target as GoogleDriveBackup
                val helper = activity.backupHelper
                val frequencies = helper.allFrequency
                val current = helper.prefs.getInt("BACKUP_FREQUENCY", 2)
                val labels = frequencies.map { helper.frequencyText(it) }.toTypedArray()
                dialog.setTitle(R.string.backup_frequency)
                dialog.setSingleChoiceItems(labels, frequencies.indexOf(current)) { d, which ->
                    helper.prefs.edit().putInt("BACKUP_FREQUENCY", frequencies[which]).apply()
                    helper.scheduleBackup()
                    activity.updateSettingsViews()
                    d.dismiss()
                }
                dialog.setNegativeButton(android.R.string.cancel, null)
            }
        }
    }
}
