/*
 * Reacts to checkbox changes for two screens, chosen by kind, and only while the button is
 * pressed, so changes made in code are ignored. Kind 0 stores the inverse of the checked state
 * under callback_sim_check. Any other kind logs an event named after the new state and flips the
 * stored SHOW_SIM_INFO value. It then reloads the layout options and shows an ad.
 */
package app.ui.listeners2

import android.content.Context
import android.widget.CompoundButton
import app.analytics.AppUtils
import com.zenvovo.phoneapp.ui.activities.layout.LayoutActivity
import prefs.CallPreferences
import analytics.AnalyticsEvent
import app.backup.PreferenceWriter

class SimToggleListener(
    val target: Any,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as SimAccountFragment
                if (button.isPressed) {
                    val context: Context = fragment.requireContext()
                    // A checked box stores false; for example, ticking remember writes
                    // callback_sim_check as false.
                    val enabled = !isChecked
                    val preferences = CallPreferences.open(context)
                    // When the preferences cannot be opened, the change is not saved.
                    if (preferences != null) {
                        PreferenceWriter.putBoolean(preferences, "callback_sim_check", enabled)
                    }
                }
            }
            else -> {
                val activity = target as LayoutActivity
                if (button.isPressed) {
                    val eventName = "SIM_INFO_" + isChecked
                    AppUtils.logEvent(AnalyticsEvent(eventName, 1))
                    val preference = activity.joltPreference()
                    // Inverts the stored showSimInfo value rather than using isChecked, which only
                    // names the event, e.g. SIM_INFO_true.
                    val enabled = !activity.joltPreference().showSimInfo()
                    val sharedPreferences = preference.inner
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("SHOW_SIM_INFO", enabled)
                    editor.commit()
                    editor.apply()
                    // Reloads after the write so the options show the new setting.
                    activity.loadLayoutOptions()
                    activity.showAd("FS_AD_CUSTOMIZATION_SCREEN")
                }
            }
        }
    }
}
