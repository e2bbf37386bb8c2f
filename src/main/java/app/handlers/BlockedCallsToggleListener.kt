/*
 * Menu-item handler that flips the stored flag for showing blocked calls in the recents list, then
 * reloads that list through the activity's view model.
 */
package app.handlers

import android.view.MenuItem
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class BlockedCallsToggleListener(private val activity: DialerActivityv2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        AppUtils.logEvent(AnalyticsEvent("RECENT_BLOCKED_TOGGLE", 1))
        val preference = activity.getPreference()
        // An unset flag reads as true, so the first click stores false.
        val showBlocked = !activity.getPreference().inner.getBoolean("BLOCKED_CALLS_IN_RECENT", true)
        val editor = preference.inner.edit()
        editor.putBoolean("BLOCKED_CALLS_IN_RECENT", showBlocked)
        editor.apply()
        editor.apply()
        activity.getRecentsViewModel().refresh()
        return true
    }
}
