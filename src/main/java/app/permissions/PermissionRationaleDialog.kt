package app.permissions

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import handlers.DialogClickHandler

/**
 * Fills the builder of a permission's rationale dialog; [kind] picks the permission and the
 * screen [target] is. Kind 5 ([TroubleshootActivity]): notifications: "allow" asks for the
 * permission again, "cancel" closes the dialog and re-checks the troubles.
 */
class PermissionRationaleDialog(private val target: Any, private val kind: Int) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        when (kind) {
            5 -> {
                val activity = target as TroubleshootActivity
                builder.setTitle(activity.getString(R.string.notification_permission_title))
                builder.setMessage(activity.getString(R.string.notification_permission_rationale))
                builder.setPositiveButton(activity.getString(R.string.okay)) { dialog, _ ->
                    dialog.dismiss()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                val cancel = DialogClickHandler(activity, 2)
                builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> cancel(dialog) }
            }
        }
    }
}
