package settings

import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import app.analytics.showToast
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity

/**
 * Clicks of the app-ringer screen. Kind 3, its save button: the chosen ringer ("RINGER_SYSTEM" or
 * "RINGER_JOLT") is stored under the "APP_RINGER" preference, the call service that rings that way
 * is the one telecom binds from then on (MyCallService plays the app's ringtones,
 * MyCallServiceSystemRingtone leaves ringing to the system), and the screen closes.
 */
class AppRingerSaveListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            3 -> {
                val activity = target as AppRingerActivity
                val ringer = activity.selectedRinger.ifEmpty { "RINGER_SYSTEM" }
                activity.prefs().preferences.edit().putString("APP_RINGER", ringer).commit()
                val appRings = ringer == "RINGER_JOLT"
                for ((service, enabled) in listOf(MyCallService::class.java to appRings, MyCallServiceSystemRingtone::class.java to !appRings)) {
                    activity.packageManager.setComponentEnabledSetting(
                        ComponentName(activity, service),
                        if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                activity.showToast(activity.getString(R.string.settings_saved_toast))
                activity.finish()
            }
        }
    }
}
