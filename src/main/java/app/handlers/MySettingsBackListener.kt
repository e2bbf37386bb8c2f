/*
 * Keeps the settings toolbar title in step with the fragment back stack by updating it on each
 * change.
 */
package app.handlers

import androidx.fragment.app.FragmentManager
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity

class MySettingsBackListener(private val activity: MySettingsActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        activity.updateToolbarTitle()
    }
}
