package listeners

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.analytics.AppUtils
import app.utils.ActivityUtils
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

/**
 * A tap on a status row; [kind] 1: the add-profile page's status line. A profile changes the
 * ringer, so without Do Not Disturb access the tap opens that system setting; with it, the page's
 * issues are checked again.
 */
class StatusClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val activity = target as AddProfileActivity
                if (!ActivityUtils.hasAccess(activity)) {
                    try {
                        activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                    } catch (e: Exception) {
                        AppUtils.log("No notification policy settings: " + e.message)
                    }
                } else {
                    activity.refreshIssues()
                }
            }
        }
    }
}
