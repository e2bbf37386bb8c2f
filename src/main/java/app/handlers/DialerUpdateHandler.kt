/*
 * Handles an AppUpdateInfo result for the dialer screen in one of two ways, chosen by kind. Kind 0
 * starts an immediate update flow through the activity's update launcher when the availability
 * code is 3. Any other kind shows the update card and header dot when availability is 2 and an
 * immediate update is allowed, and hides them otherwise.
 */
package app.handlers

import app.prompts.showMessage
import app.update.UpdateAction
import app.analytics.hide
import app.analytics.show
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.zenvovo.phoneapp.R

class DialerUpdateHandler(private val activity: DialerActivityv2, private val kind: Int) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        when (kind) {
            0 -> if (info.updateAvailability() == 3) {
                // Any failure to start the flow is printed and swallowed, so the screen keeps
                // running without updating.
                try {
                    (activity.appUpdateManager.value as AppUpdateManager).startUpdateFlowForResult(info, activity.updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            else -> if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())) {
                activity.updateCardBinding?.updateCard?.show()
                activity.binding.header.updateDot.show()
                activity.updateCardBinding?.updateCard?.setOnClickListener(
                    UpdateClickListener(
                        0, activity, info
                    )
                )
                val stalenessDays = info.clientVersionStalenessDays()
                // A null staleness adds no prompt. For example, 14 or more days shows the message
                // with an update action, while 13 days does not.
                if (stalenessDays != null && stalenessDays >= 14)
                    activity.showMessage(activity.getString(R.string.update_available_message), true, R.string.action_update, UpdateAction(1, activity, info))
            } else {
                activity.updateCardBinding?.updateCard?.hide()
                activity.binding.header.updateDot.hide()
            }
        }
    }
}
