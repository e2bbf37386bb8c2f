package unnamed

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.preference.Preference
import app.analytics.Analytics
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment

/**
 * A new call-screen blur was chosen: logs BLUR_CHANGED_<value> and keeps the change, as the
 * appearance page's own blur listener does.
 */
fun AppearanceFragment.Companion.onBlurChanged(preference: Preference, newValue: Any?): Boolean {
    Analytics.logEvent("BLUR_CHANGED_$newValue", 1)
    return true
}

/** The destination the controller shows, or null before it has a graph. */
fun NavController.getCurrentDestination(): NavDestination? = currentDestination

/**
 * Puts the home screen in or out of list selection mode: while items of a list are selected the
 * bottom navigation makes way for the selection's actions.
 */
fun DialerActivityv2.updateSelectionMode(selecting: Boolean) {
    bottomNavigation.visibility = if (selecting) android.view.View.GONE else android.view.View.VISIBLE
}
