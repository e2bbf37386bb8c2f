package app.callbacks5

import android.content.Intent
import android.telecom.TelecomManager
import androidx.preference.Preference
import app.utils.ActivityUtils
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity

/** The "tabs" preference of the appearance page: opens the tab settings; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun AppearanceFragment.Companion.openTabsActivity(fragment: AppearanceFragment, preference: Preference): Boolean {
    fragment.startActivity(Intent(fragment.requireContext(), TabsActivity::class.java))
    return true
}

/** The "calling accounts" preference: opens the system's phone-account settings; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun SettingsFragment.Companion.openPhoneAccountSettings(fragment: SettingsFragment, preference: Preference): Boolean {
    ActivityUtils.launchAction(fragment, TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS)
    return true
}
