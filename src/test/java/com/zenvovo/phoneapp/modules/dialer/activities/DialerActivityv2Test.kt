package com.zenvovo.phoneapp.modules.dialer.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen: its bottom navigation switches between its destinations; it asks for the permissions it misses. */
@RunWith(RobolectricTestRunner::class)
class DialerActivityv2Test {

    private fun openHome(): DialerActivityv2 {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, true).commit()
        return Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
    }

    @Test
    fun aRefusedPermissionIsAskedForAgainFromThePermissionDialog() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        val home = openHome()
        // The purchase check answers (unpaid: no store here), then the permissions are asked for.
        val end = System.currentTimeMillis() + 5_000
        while (shadowOf(home).lastRequestedPermission == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val asked = shadowOf(home).lastRequestedPermission
        assertTrue(Manifest.permission.READ_CONTACTS in asked.requestedPermissions)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(R.string.mpw_positive_button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = shadowOf(home).lastRequestedPermission
        assertNotSame(asked, again)
        assertEquals(asked.requestedPermissions.toList(), again.requestedPermissions.toList())
    }

    @Test
    fun theTabsSwitchBetweenTheDestinations() {
        val home = openHome()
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

    @Test
    fun theOptionsMenuOffersThePagesOwnItems() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, true).commit()
        val home = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        fun menuOn(tab: Int): ListView {
            home.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            home.findViewById<View>(R.id.homeMenu).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let {
                it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView
            }
        }
        // Settings and the last item everywhere; the contacts page adds refresh and manage.
        assertEquals(2, menuOn(R.id.dialerFragment).adapter.count)
        val contactsMenu = menuOn(R.id.contactsFragment)
        assertEquals(4, contactsMenu.adapter.count)
        contactsMenu.performItemClick(contactsMenu.adapter.getView(0, null, contactsMenu), 0, 0)
        assertEquals(MySettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
