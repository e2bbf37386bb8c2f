/*
 * Receives Dexter's result for the required permissions on the troubleshoot screen. When all were
 * granted, it calls the activity's onPermissionsGranted. Otherwise it finds the first required
 * permission that is still not granted and shows a single non-cancelable dialog. The dialog text
 * depends on whether any permission was permanently denied. Rationale requests are simply
 * continued, so the system prompt goes ahead without an extra explanation.
 */
package app.ui.callbacks

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import alerts.AlertDialogBuilder
import kotlin.jvm.internal.Ref
import permissions.AppPermissions
import permissionutils.PermissionStatus

class PermissionsListener(

    private val activity: TroubleshootActivity

) : MultiplePermissionsListener {



    override fun onPermissionRationaleShouldBeShown(requests: List<PermissionRequest>, token: PermissionToken?) {

        token?.continuePermissionRequest()

    }



    override fun onPermissionsChecked(report: MultiplePermissionsReport) {

        if (!report.areAllPermissionsGranted()) {

            // The loop only looks for a missing permission. If every permission turns out to be
            // granted despite the report, no dialog appears and onPermissionsGranted is not
            // called.
            for (perm in AppPermissions.requiredPermissions) {

                if (!PermissionStatus.isGranted(activity, perm)) {

                    // Permanent denial is taken from the whole report, not just from perm.
                    val permanentlyDenied = report.isAnyPermissionPermanentlyDenied

                    var title = activity.getString(R.string.mpw_title)

                    val content = Ref.ObjectRef<String>()

                    content.element = activity.getString(R.string.mpw_message)

                    val positiveButtonText = Ref.ObjectRef<String>()

                    positiveButtonText.element = activity.getString(R.string.mpw_positive_button)



                    // Permanent denial swaps the message and button text to the settings route
                    // that PermissionDialogAction takes for the same flag, while the title stays
                    // the same.
                    if (permanentlyDenied) {

                        content.element = activity.getString(R.string.permission_pbd_text)

                        positiveButtonText.element = activity.getString(R.string.permission_pbd_button)

                    }



                    // Skipped while the activity is finishing, since a dialog cannot be shown over
                    // a finishing window.
                    if (!activity.isFinishing) {

                        AlertDialogBuilder(activity, R.style.AlertDialogCustom).also { dialog ->

                            dialog.params.cancelable = false



                            // The builder fills the title, text and buttons after cancelable is
                            // set to false, so the user must press one of the two buttons.
                            PermissionDialogBuilder(title, content, positiveButtonText, activity, permanentlyDenied)(dialog)



                            dialog.create().show()

                        }

                    }

                    // Breaking after the first missing permission ensures at most one dialog per
                    // report.
                    break

                }

            }

        } else {

            activity.onPermissionsGranted()

        }

    }



}
