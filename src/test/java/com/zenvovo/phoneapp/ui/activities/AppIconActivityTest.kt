/*
 * Walks from the home screen through Settings and Appearance into the icon picker, clicks the
 * second entry of its list, and then reads the result from the package manager and the default
 * shared preferences. The helpers launchHome, openSettings, tapSetting and openNext are called in
 * that order, each taking the screen the step before returned.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Choosing an app icon (Settings, Appearance) enables its launcher alias and disables the one in use before. */
@RunWith(RobolectricTestRunner::class)
class AppIconActivityTest {

    @Test
    fun choosingAnIconSwitchesTheLauncherAlias() {
        val settings = openSettings(launchHome())
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "app_icon")
        val activity = openNext(settings, AppIconActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.icon_list)
        // A RecyclerView only creates view holders once it has been measured and laid out; without
        // these calls the lookup of position 1 below would find none, and the !! would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        // Position 1 is the second entry in the list, so this test relies on at least two icons
        // being offered. Idling the main looper afterwards runs any work the click posts before
        // the checks read the results.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val pm = activity.packageManager
        val chosen = ComponentName(activity, "${activity.packageName}.ICON_2")
        val before = ComponentName(activity, "${activity.packageName}.ICON_DEFAULT")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(chosen))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(before))
        assertEquals("ICON_2", PreferenceManager.getDefaultSharedPreferences(activity).getString("app_icon", null))
    }
}
