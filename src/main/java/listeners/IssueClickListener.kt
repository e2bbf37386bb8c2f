package listeners

import android.content.Intent
import android.view.View
import calls.CallLogUtils
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/**
 * The action button of the ringtone page's issues panel (kind 5): opens the screen that fixes the
 * first issue listed ("RINGER_SYSTEM": the app ringer; "WRITE_SETTINGS": the permission screen);
 * with no issue left the panel is refreshed.
 */
class IssueClickListener(private val activity: RingtoneSettingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val issue = activity.issues.firstOrNull()
        when (issue?.kind) {
            null -> activity.updateIssues()
            "RINGER_SYSTEM" -> activity.startActivity(Intent(activity, AppRingerActivity::class.java))
            "WRITE_SETTINGS" -> CallLogUtils.openWriteSettings(activity)
        }
    }
}
