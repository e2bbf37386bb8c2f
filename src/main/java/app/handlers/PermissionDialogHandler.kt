/*
 * Acts on the permission dialog's positive button. With openSettings it finishes the activity and
 * those below it with the same affinity, then opens this app's system details settings page;
 * otherwise it asks the activity to request the missing permissions again.
 */
package app.handlers

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import app.analytics.showToast

class PermissionDialogHandler(
    private val activity: DialerActivityv2,
    private val openSettings: Boolean,
) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        activity.apply {
            if (openSettings) {
                finishAffinity()
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .apply {
                        // The package URI built from packageName points the settings screen at
                        // this app's own entry.
                        data = Uri.fromParts("package", packageName, null)
                    }
                    .let {
                        try {
                            startActivityForResult(it, 101)
                        } catch (e: Exception) {
                            // If starting the settings screen throws, for example because no
                            // activity handles the intent, a generic error toast is shown instead.
                            showToast(activity, getString(R.string.unknown_error_occurred))
                        }
                    }
            } else {
                requestMissingPermissions()
            }
        }
    }

}
