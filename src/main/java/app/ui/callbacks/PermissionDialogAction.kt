/*
 * Runs the positive-button action of the permission dialog. When permissions were permanently
 * denied, it finishes the activity's task and opens this app's system settings page, showing a
 * toast if that screen cannot be started. Otherwise it asks Dexter again for every required
 * permission, with the result going to a new PermissionsListener.
 */
package app.ui.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.karumi.dexter.Dexter
import permissions.AppPermissions

class PermissionDialogAction(

    private val activity: TroubleshootActivity,

    private val permanentlyDenied: Boolean

) : Function1<DialogInterface, Unit> {



    override fun invoke(di: DialogInterface) {

        if (permanentlyDenied) {

            activity.finishAffinity()

            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

            // The package URI points the app-details settings screen at this app.
            intent.data = Uri.fromParts("package", activity.packageName, null)

            try {

                // The catch shows the default error toast instead of crashing when the settings
                // screen cannot be launched.
                activity.startActivityForResult(intent, 101)

            } catch (e: Exception) {

                AppUtils.showToast(activity, activity.getString(R.string.default_error))

            }

        } else {

            // A new check reports back to PermissionsListener, which can show this dialog again
            // while permissions stay missing.
            Dexter.withContext(activity)

                .withPermissions(arrayListOf(*AppPermissions.requiredPermissions))

                .withListener(PermissionsListener(activity))

                .check()

        }

    }



}
