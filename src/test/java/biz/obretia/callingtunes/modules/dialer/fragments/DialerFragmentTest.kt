/*
 * Tests of the dial page run against a phone with two SIMs: the @Before registers two enabled
 * call-provider accounts with Telecom and grants the call and phone-state permissions. Each test
 * then reads Robolectric's shadow of TelecomManager to see which call was placed and on which
 * account. Keys are pressed either by raw touch events sent straight to the key views (press,
 * touch) or by screen-coordinate taps sent through the window (tapOnScreen). The window route also
 * asserts that the control lies fully inside the window. Call-log rows come from logCalls, and
 * waitUntil polls for work that finishes on other threads.
 */
package biz.obretia.callingtunes.modules.dialer.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.provider.CallLog
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import biz.obretia.ctunesdialer.fragments.calls
import biz.obretia.ctunesdialer.fragments.logCalls
import biz.obretia.ctunesdialer.fragments.loggedNumbers
import biz.obretia.ctunesdialer.fragments.pickFromMenu
import biz.obretia.ctunesdialer.fragments.waitUntil
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import contacts.testing.clickPopupItem
import contacts.testing.findFragment
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The dialer page of the home screen: digits typed on the dial pad are called through Telecom on
 * the SIM of the button pressed, a call with nothing typed fills in the latest number of the call
 * log, a long press on a speed-dial key calls its number and the ⋮ menu's items read clearly; on a
 * small screen under the go-pro card and sideways, every key and the call button stay on screen.
 */
@RunWith(RobolectricTestRunner::class)
class DialerFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the service from the test's current application.
     */
    private val telecom get() = app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    /**
     * Both handles share one component and differ only by id; tests compare the placed call's
     * account with these.
     */
    private val sim1 = PhoneAccountHandle(ComponentName(app, "sim"), "sim1")
    private val sim2 = PhoneAccountHandle(ComponentName(app, "sim"), "sim2")

    @Before
    fun phoneWithTwoSims() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
        listOf(sim1 to "SIM 1", sim2 to "SIM 2").forEach { (handle, label) ->
            telecom.registerPhoneAccount(
                PhoneAccount.builder(handle, label)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
                    .setIsEnabled(true)
                    .build()
            )
        }
    }

    /**
     * Sets up the home activity, then advances 300 ms of main-looper time so delayed setup has
     * run.
     */
    private fun openDialer(): DialerActivityv2 {
        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    /**
     * Down and event time are both now, at (1,1) inside the key; a single event with no pointer
     * history.
     */
    private fun touch(key: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    /**
     * Each key gets DOWN then UP with no time in between, so it is a tap and never reaches the
     * long-press timeout.
     */
    private fun press(activity: DialerActivityv2, vararg keys: Int) = keys.forEach {
        val key = activity.findViewById<View>(it)
        touch(key, MotionEvent.ACTION_DOWN)
        touch(key, MotionEvent.ACTION_UP)
    }

    @Test
    fun typedDigitsAreCalledOnTheChosenSim() {
        val activity = openDialer()
        // The keys 5, 5, 1, 2 give "5512".
        press(activity, R.id.dialpad_5_holder, R.id.dialpad_5_holder, R.id.dialpad_1_holder, R.id.dialpad_2_holder)
        assertEquals("5512", activity.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())

        activity.findViewById<View>(R.id.call_sim2_button).performClick()

        val call = shadowOf(telecom).lastOutgoingCall
        // The address is a tel: URI of exactly the typed digits.
        assertEquals("tel:5512", call.address.toString())
        assertEquals(sim2, call.phoneAccount)
    }

    @Test
    fun aCallWithNothingTypedFillsInTheLatestNumber() {
        // logCalls inserts the oldest first, so the incoming 5550202 is the latest call, and it is
        // filled in even though it was not dialled out.
        logCalls("5550101" to CallLog.Calls.OUTGOING_TYPE, "5550202" to CallLog.Calls.INCOMING_TYPE)
        val activity = openDialer()
        val dialer = activity.findFragment<DialerFragment>()!!
        // The call log is read off the main thread; without this wait the click could find no
        // latest number to fill in.
        waitUntil("the call log read") { dialer.viewModel.recentCalls.value?.isNotEmpty() == true }

        activity.findViewById<View>(R.id.call_sim2_button).performClick()
        assertEquals("5550202", activity.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())
        // The first press with an empty field only fills the number in; no call is placed.
        assertEquals(emptyList<Any>(), shadowOf(telecom).allOutgoingCalls)
    }

    @Test
    fun aCallDeletedFromRecentsIsNoLongerFilledInOnTheDialpad() {
        logCalls("5550101" to CallLog.Calls.OUTGOING_TYPE, "5550202" to CallLog.Calls.INCOMING_TYPE)
        val home = launchHome()
        home.findViewById<View>(R.id.recentLogsFragment).performClick()
        val recents = contacts.testing.waitUntil { home.findFragment<RecentTabFragment>()?.takeIf { it.view != null } }
        // Both rows must be bound, because pickFromMenu long-presses through the view holder of
        // the chosen call.
        waitUntil("the calls listed") { recents.calls().size == 2 && recents.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }

        // calls()[0] is the newest call, 5550202, which is deleted after the confirmation.
        recents.pickFromMenu(recents.calls()[0], recents.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the latest call deleted") { loggedNumbers() == listOf("5550101") }

        // The keypad tab, and its call button pressed as soon as the keypad shows: before the keypad's new read of the call log is back.
        home.findViewById<View>(R.id.dialerFragment).performClick()
        (home.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).childFragmentManager.executePendingTransactions()
        // The button is pressed with no looper idle after the transaction, so the number must come
        // from a list that already lacks the deleted call.
        home.findViewById<View>(R.id.call_sim2_button).performClick()
        assertEquals("5550101", home.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())
    }

    @Test
    fun longPressOnASpeedDialKeyCallsItsNumber() {
        // A speed-dial entry with series 2 is stored as a JSON list under "speed_dial", so key 2
        // maps to its number.
        JoltPreference(app, Gson(), 2).sharedPreferences.edit()
            .putString("speed_dial", Gson().toJson(listOf(SpeedDial(series = 2, number = "5550102", name = "Bo"))))
            .commit()
        val activity = openDialer()

        val key = activity.findViewById<View>(R.id.dialpad_2_holder)
        touch(key, MotionEvent.ACTION_DOWN)
        // Advancing past the platform long-press timeout, plus 100 ms, lets the pending long-press
        // fire while the key is still held down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(key, MotionEvent.ACTION_UP)

        assertEquals("tel:5550102", shadowOf(telecom).lastOutgoingCall.address.toString())
    }

    /** The keypad's ⋮, shown once a digit is typed: its items read clearly on the menu and add a pause and a wait. */
    @Test
    fun theKeypadMenuReadsClearlyAndAddsAPauseAndAWait() {
        val home = launchHome()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // One digit is typed first, since the ⋮ appears only once the field has a digit.
        press(home, R.id.dialpad_5_holder)
        listOf("Add 2-sec pause", "Add wait").forEach { label ->
            home.findViewById<View>(R.id.dialpad_options).performClick()
            val menu = shadowOf(app).latestPopupWindow.contentView
            // single() fails the test if the label is missing or appears more than once in the
            // menu.
            val item = ArrayList<View>().also { menu.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
            // 4.5:1 is the WCAG AA minimum contrast for normal text; the cast expects the menu to
            // have a flat colour background.
            assertTrue(label, ColorUtils.calculateContrast(item.currentTextColor, (menu.background as ColorDrawable).color) >= 4.5)
            clickPopupItem(label)
        }
        // "5" was typed, then "," for the pause and ";" for the wait, in the order the labels were
        // clicked.
        assertEquals("5,;", home.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())
    }

    @Test
    fun onAFreshInstallTheKeypadShowsACallButtonPerSimOnceThePhonePermissionIsGranted() {
        // Undoes the @Before's phone-state grant, so the run starts as a fresh install would.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        val home = launchHome()
        // The home asks for permissions on its own; polling finds the request once it is made.
        waitUntil("the home's permission request") { shadowOf(home).lastRequestedPermission != null }
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(View.GONE, home.findViewById<View>(R.id.call_sim1_button).visibility)
        // All the requested permissions are granted, then the result is delivered with every entry
        // 0, which is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // isShown is true only if the button and every one of its ancestors are visible.
        listOf(R.id.call_sim1_button, R.id.call_sim2_button).forEach { assertTrue(home.findViewById<View>(it).isShown) }
    }

    /** Taps the screen at the middle of [control], as a finger does: only a control drawn there in the window takes it. */
    private fun tapOnScreen(home: DialerActivityv2, id: Int) {
        val control = home.findViewById<View>(id)
        val name = home.resources.getResourceEntryName(id)
        val shown = Rect()
        // getGlobalVisibleRect returns false when the control is fully clipped, and a height equal
        // to the view's own means no row of it is cut off.
        assertTrue(name, control.isShown && control.getGlobalVisibleRect(shown) && shown.height() == control.height)
        val window = home.window.decorView
        assertTrue(name, shown.top >= 0 && shown.bottom <= window.height && shown.right <= window.width)
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Sent through the decor view, the touch is hit-tested like a finger, so any view
            // covering that point would take it instead.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, it, shown.exactCenterX(), shown.exactCenterY(), 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the home: every key of the pad typed by a tap on the screen, then the call button. */
    private fun dialEveryKeyAndCall(home: DialerActivityv2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val keys = listOf(
            R.id.dialpad_1_holder, R.id.dialpad_2_holder, R.id.dialpad_3_holder, R.id.dialpad_4_holder,
            R.id.dialpad_5_holder, R.id.dialpad_6_holder, R.id.dialpad_7_holder, R.id.dialpad_8_holder,
            R.id.dialpad_9_holder, R.id.dialpad_asterisk_holder, R.id.dialpad_0_holder, R.id.dialpad_hashtag_holder,
        )
        keys.forEach {
            // The key's digit is drawn whole, not clipped by a row too short for it.
            val digit = (home.findViewById<View>(it) as android.view.ViewGroup).getChildAt(0) as android.widget.TextView
            // A TextView shorter than one line of its text would show the digit clipped.
            assertTrue(home.resources.getResourceEntryName(it), digit.height >= digit.lineHeight)
            tapOnScreen(home, it)
        }
        // Twelve taps, in pad order, type "123456789*0#".
        assertEquals("123456789*0#", home.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())

        tapOnScreen(home, R.id.call_sim2_button)
        // schemeSpecificPart is the decoded part after "tel:", so the typed characters compare as
        // they are.
        assertEquals("123456789*0#", shadowOf(telecom).lastOutgoingCall.address.schemeSpecificPart)
    }

    /** Robolectric's default screen (320x470 dp), with the go-pro card of a free user below the pages. */
    @Test
    fun everyKeyAndTheCallButtonTakeATapOnASmallScreenUnderTheGoProCard() {
        val home = launchHome()
        // The go-pro card is visible for a free user, which shrinks the room left for the pad.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.buy_pro_card).visibility)
        dialEveryKeyAndCall(home)
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun everyKeyAndTheCallButtonTakeATapSideways() {
        val home = launchHome()
        // The go-pro card is closed first, so this run checks the sideways layout without it.
        home.findViewById<View>(R.id.buy_pro_close).performClick()
        dialEveryKeyAndCall(home)
    }
}
