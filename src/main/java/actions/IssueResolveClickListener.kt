package actions

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import calls.CallLogUtils
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.soundSettings

/**
 * The action button of a ringtone page's issues panel (kind 4, the SIM ringtones page): it opens
 * the screen that fixes the first issue shown, as the page lists them: the app ringer when the
 * system ringer restricts the ringtones, else the write-settings permission.
 */
class IssueResolveClickListener(private val activity: Activity, private val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        resolve(activity)
    }

    companion object {
        @JvmStatic
        fun resolve(activity: Activity) {
            if (activity.soundSettings().isRingerModeRestricted()) {
                activity.startActivity(Intent(activity, AppRingerActivity::class.java))
            } else if (!Settings.System.canWrite(activity)) {
                CallLogUtils.openWriteSettings(activity)
            }
        }
    }
}
