package app.ui.background

import accent.AccentPickerDialog
import android.content.Intent
import android.telecom.TelecomManager
import androidx.preference.Preference
import app.utils.ActivityUtils
import calls.CallLogUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity
import theme.ThemeChooserDialog

/**
 * A click on one of the settings screen's entries: does what that entry stands for (opens its
 * page, picker or system settings action, as the screen's own listeners do) and reports the click
 * handled; an entry it has no action for is left to the preference (false).
 */
fun SettingsFragment.Companion.handlePreferenceClick(fragment: SettingsFragment, preference: Preference): Boolean {
    val context = fragment.requireContext()
    when (preference.key) {
        "app_icon" -> fragment.startActivity(Intent(context, AppIconActivity::class.java))
        "backup" -> fragment.startActivity(Intent(context, GoogleDriveBackup::class.java))
        "manage_speed_dial" -> fragment.startActivity(Intent(context, ManageSpeedDialActivity::class.java))
        "tabs" -> fragment.startActivity(Intent(context, TabsActivity::class.java))
        "sim_ringtones" -> fragment.startActivity(Intent(context, SIMRingtonesActivity::class.java))
        "blockedContacts" -> CallLogUtils.getTelecomManager(context)?.createManageBlockedNumbersIntent()?.let { fragment.startActivity(it) }
        "quickResponses" -> ActivityUtils.launchAction(fragment, TelecomManager.ACTION_SHOW_RESPOND_VIA_SMS_SETTINGS)
        "accessbility" -> ActivityUtils.launchAction(fragment, TelecomManager.ACTION_SHOW_CALL_ACCESSIBILITY_SETTINGS)
        "systemCallSetting" -> ActivityUtils.launchAction(fragment, TelecomManager.ACTION_SHOW_CALL_SETTINGS)
        context.getString(R.string.appTheme) ->
            AccentPickerDialog().show(fragment.childFragmentManager, "com.zenvovo.phoneapp.tag.ACCENT_PICKER")
        context.getString(R.string.theme) -> ThemeChooserDialog().show(fragment.childFragmentManager, "theme_chooser")
        else -> return false
    }
    return true
}
