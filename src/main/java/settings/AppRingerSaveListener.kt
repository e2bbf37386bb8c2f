package settings

import android.view.View
import app.analytics.showToast
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity

/**
 * Clicks of the app-ringer screen. Kind 3, its save button: the chosen ringer ("RINGER_SYSTEM" or
 * "RINGER_JOLT") is stored under the "APP_RINGER" preference and the screen closes.
 */
class AppRingerSaveListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            3 -> {
                val activity = target as AppRingerActivity
                activity.prefs().preferences.edit()
                    .putString("APP_RINGER", activity.selectedRinger.ifEmpty { "RINGER_SYSTEM" })
                    .commit()
                activity.showToast(activity.getString(R.string.settings_saved_toast))
                activity.finish()
            }
        }
    }
}
