package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen's bottom navigation switches between its destinations. */
@RunWith(RobolectricTestRunner::class)
class DialerActivityv2Test {

    @Test
    fun theTabsSwitchBetweenTheDestinations() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, true).commit()
        val home = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        assertFalse(home.isFinishing)
        val host = home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val shown = { host.childFragmentManager.primaryNavigationFragment!!.javaClass }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialerFragment::class.java, shown())

        val tabs = listOf(
            R.id.contactsFragment to ContactsFragment::class.java,
            R.id.recentLogsFragment to RecentTabFragment::class.java,
            R.id.dialerFragment to DialerFragment::class.java,
        )
        for ((id, type) in tabs) {
            home.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id, home.currentDestinationId)
            assertEquals(type, shown())
            assertEquals(id, home.bottomNavigation.selectedItemId)
        }
    }
}
