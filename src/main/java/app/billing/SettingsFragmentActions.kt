package app.billing

import androidx.fragment.app.commit
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import ringtone.RingtoneSettingsFragment

/** The "ringtones and sounds" row: shows the app's sound settings page in the settings page's place. */
fun SettingsFragment.Companion.openSoundSettings(fragment: SettingsFragment, preference: Preference): Boolean {
    fragment.parentFragmentManager.commit {
        replace(fragment.id, RingtoneSettingsFragment())
        addToBackStack(null)
    }
    return true
}
