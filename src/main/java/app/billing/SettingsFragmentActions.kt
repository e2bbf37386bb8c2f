package app.billing

import android.provider.Settings
import androidx.preference.Preference
import app.utils.ActivityUtils
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment

/** The "sound and vibration" preference: opens the system sound settings; the click is handled. */
fun SettingsFragment.Companion.openSoundSettings(fragment: SettingsFragment, preference: Preference): Boolean {
    ActivityUtils.launchAction(fragment, Settings.ACTION_SOUND_SETTINGS)
    return true
}
