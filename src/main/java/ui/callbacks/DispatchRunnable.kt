package ui.callbacks

import androidx.appcompat.app.AlertDialog
import com.google.api.services.drive.model.FileList
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import app.analytics.AppUtils

/**
 * A task posted to the UI thread; [kind] says what it does with [target] and [payload].
 * Kind 3: the Drive listing [payload] (a FileList, maybe null) reached the restore screen
 * [target]: it offers the backups to choose from, or says that there is none.
 */
class DispatchRunnable(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as RestoreBackupActivity
                val listing = payload as FileList?
                if (activity.isFinishing || activity.isDestroyed) return
                val names = listing?.files.orEmpty().mapNotNull { it.name }
                activity.setLoading(false)
                if (names.isEmpty()) {
                    AppUtils.showToast(activity, "No backup found.")
                    return
                }
                AlertDialog.Builder(activity)
                    .setTitle("Choose backup file")
                    .setSingleChoiceItems(names.toTypedArray(), 0) { dialog, which ->
                        activity.selectedBackupName = names[which]
                        dialog.dismiss()
                    }
                    .setOnCancelListener { activity.selectedBackupName = "" }
                    .show()
            }
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }
}
