package app.listeners

import analytics.AnalyticsEvent
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import app.analytics.AppUtils
import app.utils.FileUtils
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity
import java.io.File

/** "Display incoming call as": opens its page; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun SettingsFragment.Companion.openDisplayIncomingCallAs(fragment: SettingsFragment, preference: Preference): Boolean {
    fragment.startActivity(Intent(fragment.requireContext(), DisplayIncomingCallAsActivity::class.java))
    return true
}

/** "Clear cache": deletes the app's cache folder and confirms with a toast; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun SettingsFragment.Companion.clearCacheAction(activity: FragmentActivity, preference: Preference): Boolean {
    AppUtils.logEvent(AnalyticsEvent("CACHE_CLEARED", 1))
    FileUtils.deleteFile(File(FileUtils.getCachePath()))
    AppUtils.showToast(activity, "Cache cleared!")
    return true
}

/** "Call waiting sound": opens its page; the click is handled. */
@Suppress("UNUSED_PARAMETER")
fun SettingsFragment.openCallWaitingSound(preference: Preference): Boolean {
    startActivity(Intent(requireContext(), CallWaitingSoundActivity::class.java))
    return true
}
