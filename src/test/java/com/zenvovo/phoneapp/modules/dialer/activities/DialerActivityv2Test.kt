/*
 * Drives the home activity under Robolectric to check its start-up, navigation and menus. Most
 * tests open it through launchHome, then run the main looper so that posted work finishes before
 * they assert. The slide helper also draws the window frame by frame, so the drawer's animation
 * moves forward. refuseThePermissions waits for the home's permission request, answers it with
 * every permission denied and returns the dialog that follows; two tests then decline or accept
 * that dialog. Other tests check that the pro card stays dismissed, that a purchase from the store
 * holds back the permission request until its thank-you dialog is confirmed, the tabs, the options
 * menu and the drawer rows.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import app.playback.FeedbackSheet
import android.content.Intent
import androidx.core.view.GravityCompat
import com.zenvovo.phoneapp.ui.activities.FakePlayStore
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import contacts.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen: its bottom navigation switches between its destinations; it thanks for a purchase Play owns and asks for the permissions it misses. */
@RunWith(RobolectricTestRunner::class)
class DialerActivityv2Test {

    private fun openHome(): DialerActivityv2 = launchHome()

    /**
     * Runs every task already due on the main looper; it does not move the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The drawer slides while the window is drawn frame by frame. */
    private fun slide(home: DialerActivityv2) {
        val root = home.window.decorView
        // The bitmap takes the decor view's size, so the window must already be laid out; a zero
        // width or height makes createBitmap throw.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888))
        // Forty steps of 25 ms move the paused looper clock 1 s in all. Drawing after each step
        // lets animation work done during drawing advance.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            root.draw(canvas)
        }
    }

    /** The permission dialog, once the home's permissions were asked for and refused. */
    private fun refuseThePermissions(home: DialerActivityv2): AlertDialog {
        // The purchase check answers (unpaid: no store here), then the permissions are asked for.
        val end = System.currentTimeMillis() + 5_000
        // Polls against a 5 s wall-clock deadline because the purchase check answers on another
        // thread. Each round runs the main looper, then sleeps 20 ms so that the answer can be
        // posted.
        while (shadowOf(home).lastRequestedPermission == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If no request came before the deadline, this is null and the next line fails the test.
        val asked = shadowOf(home).lastRequestedPermission
        assertTrue(Manifest.permission.READ_CONTACTS in asked.requestedPermissions)
        // The result array matches the requested list in size, with every entry denied. This
        // reports a refusal of all of them, not only READ_CONTACTS.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Expects the refusal to show an AlertDialog right away; any other latest dialog fails the
        // cast.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun decliningThePermissionDialogClosesTheApp() {
        // Marked before the home opens. It is the setup under which the refusal in
        // refuseThePermissions produces its dialog.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        val home = openHome()
        refuseThePermissions(home).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the click's posted work run before isFinishing is read.
        idle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun theProCardClosedForGoodStaysClosed() {
        val home = openHome()
        val card = home.findViewById<View>(R.id.buy_pro_card)
        assertEquals(View.VISIBLE, card.visibility)
        // With "don't show" ticked, closing the card is meant to last beyond this activity.
        home.findViewById<android.widget.CheckBox>(R.id.buy_pro_dont_show).isChecked = true
        home.findViewById<View>(R.id.buy_pro_close).performClick()
        idle()
        // Null, not GONE: the card is taken out of the view tree.
        assertNull(home.findViewById<View>(R.id.buy_pro_card))
        // A second home instance checks that the choice was stored, not only applied to the first
        // screen.
        assertNull(openHome().findViewById<View>(R.id.buy_pro_card))
    }

    @Test
    fun aRefusedPermissionIsAskedForAgainFromThePermissionDialog() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        val home = openHome()
        val dialog = refuseThePermissions(home)
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(home.getString(R.string.mpw_positive_button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = shadowOf(home).lastRequestedPermission
        // Identity comparison: accepting the dialog must make a new request, while the permission
        // list stays the same and in the same order.
        assertNotSame(asked, again)
        assertEquals(asked.requestedPermissions.toList(), again.requestedPermissions.toList())
    }

    @Test
    fun aPurchaseNewToTheAppIsThankedForThenThePermissionsAreAskedFor() {
        val store = FakePlayStore()
        // Installed before the home opens, so the home's purchase check finds an owned
        // subscription.
        store.install(RuntimeEnvironment.getApplication())
        store.own("jolt_pro_yearly", "token-5")
        val home = openHome()
        // Play answers the home's purchase check on its own thread; the home thanks on its screen.
        val prompt = waitUntil { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals(home.getString(R.string.purchase_prompt_message), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // This preference holds the purchase token, not a flag; it defaults to empty.
        assertEquals("token-5", PreferenceManager.getDefaultSharedPreferences(home).getString("is_user_purchased", ""))
        // No permission request yet: the thank-you dialog comes first, and confirming it starts
        // the request.
        assertNull(shadowOf(home).lastRequestedPermission)
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(Manifest.permission.READ_CONTACTS in shadowOf(home).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun theTabsSwitchBetweenTheDestinations() {
        val home = openHome()
        assertFalse(home.isFinishing)
        val host = home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val shown = { host.childFragmentManager.primaryNavigationFragment!!.javaClass }
        // Navigation commits fragments through posted transactions, so the looper runs before the
        // first destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialerFragment::class.java, shown())

        // Ends on the dialer, so the loop also checks going back to a tab left earlier.
        val tabs = listOf(
            R.id.contactsFragment to ContactsFragment::class.java,
            R.id.recentLogsFragment to RecentTabFragment::class.java,
            R.id.dialerFragment to DialerFragment::class.java,
        )
        for ((id, type) in tabs) {
            home.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Three views of the same state must agree: the activity's destination id, the
            // fragment the nav host shows, and the bottom bar's selection.
            assertEquals(id, home.currentDestinationId)
            assertEquals(type, shown())
            assertEquals(id, home.bottomNavigation.selectedItemId)
        }
    }

    @Test
    fun theOptionsMenuOffersThePagesOwnItems() {
        // Committed synchronously before the activity is created, so its start sees first launch
        // as done.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, true).commit()
        val home = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        // Switches to the tab, then opens the home menu. The popup's content is either the
        // ListView itself or a container whose first child is that list.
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
        // Two more items than the dialer page has: refresh and manage.
        assertEquals(4, contactsMenu.adapter.count)
        // performItemClick needs a row view, so the adapter builds one for position 0, the
        // settings item.
        contactsMenu.performItemClick(contactsMenu.adapter.getView(0, null, contactsMenu), 0, 0)
        assertEquals(MySettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMenuButtonOpensTheDrawerAndEachRowItsPage() {
        val home = openHome()
        val drawer = home.binding.drawerLayout
        val button = ArrayList<View>()
        // Finds the toolbar's drawer button by its content description; single() fails unless
        // exactly one view matches.
        home.binding.header.toolbar.findViewsWithText(button, home.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        button.single().performClick()
        slide(home)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // Returns the next started activity, or null when the row started none.
        fun tap(row: Int): Intent? {
            home.findViewById<View>(row).performClick()
            idle()
            return shadowOf(home).nextStartedActivity
        }
        mapOf(
            R.id.buy_pro_button to JoltProPackages::class.java,
            R.id.drawer_profiles to ManageProfileActivity::class.java,
            R.id.drawer_call_status to CallStatusIntro::class.java,
            R.id.drawer_support to ContactSupport::class.java,
            R.id.drawer_troubleshoot to TroubleshootActivity::class.java,
        ).forEach { (row, page) -> assertEquals(page.name, tap(row)!!.component!!.className) }
        // The invite row shares through ACTION_SEND rather than opening a screen of the app.
        assertEquals(Intent.ACTION_SEND, tap(R.id.drawer_invite)!!.action)
        mapOf(
            R.id.drawer_privacy to "https://privacy.example/",
            R.id.drawer_blog to "https://blog.example/",
            R.id.drawer_instagram to "https://www.instagram.com/example_team/",
        ).forEach { (row, url) -> assertEquals(url, tap(row)!!.dataString) }
        // The feedback row starts no activity; it shows a sheet tagged "feedback" and closes the
        // drawer, which the slide lets finish.
        tap(R.id.drawer_feedback)
        assertTrue(home.supportFragmentManager.findFragmentByTag("feedback") is FeedbackSheet)
        slide(home)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }
}
