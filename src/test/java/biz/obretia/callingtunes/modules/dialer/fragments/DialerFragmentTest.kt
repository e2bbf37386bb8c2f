package biz.obretia.callingtunes.modules.dialer.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.provider.CallLog
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.Gson
import biz.obretia.ctunesdialer.fragments.logCalls
import biz.obretia.ctunesdialer.fragments.waitUntil
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import contacts.testing.findFragment
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The dialer page of the home screen: digits typed on the dial pad are called through Telecom on
 * the SIM of the button pressed, a call with nothing typed fills in the latest number of the call
 * log, and a long press on a speed-dial key calls its number; the go-pro card hides none of its keys.
 */
@RunWith(RobolectricTestRunner::class)
class DialerFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val telecom get() = app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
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

    private fun openDialer(): DialerActivityv2 {
        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    private fun touch(key: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    private fun press(activity: DialerActivityv2, vararg keys: Int) = keys.forEach {
        val key = activity.findViewById<View>(it)
        touch(key, MotionEvent.ACTION_DOWN)
        touch(key, MotionEvent.ACTION_UP)
    }

    @Test
    fun typedDigitsAreCalledOnTheChosenSim() {
        val activity = openDialer()
        press(activity, R.id.dialpad_5_holder, R.id.dialpad_5_holder, R.id.dialpad_1_holder, R.id.dialpad_2_holder)
        assertEquals("5512", activity.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())

        activity.findViewById<View>(R.id.call_sim2_button).performClick()

        val call = shadowOf(telecom).lastOutgoingCall
        assertEquals("tel:5512", call.address.toString())
        assertEquals(sim2, call.phoneAccount)
    }

    @Test
    fun aCallWithNothingTypedFillsInTheLatestNumber() {
        logCalls("5550101" to CallLog.Calls.OUTGOING_TYPE, "5550202" to CallLog.Calls.INCOMING_TYPE)
        val activity = openDialer()
        val dialer = activity.findFragment<DialerFragment>()!!
        waitUntil("the call log read") { dialer.viewModel.recentCalls.value?.isNotEmpty() == true }

        activity.findViewById<View>(R.id.call_sim2_button).performClick()
        assertEquals("5550202", activity.findViewById<android.widget.EditText>(R.id.dialed_number).text.toString())
        assertEquals(emptyList<Any>(), shadowOf(telecom).allOutgoingCalls)
    }

    @Test
    fun longPressOnASpeedDialKeyCallsItsNumber() {
        JoltPreference(app, Gson(), 2).sharedPreferences.edit()
            .putString("speed_dial", Gson().toJson(listOf(SpeedDial(series = 2, number = "5550102", name = "Bo"))))
            .commit()
        val activity = openDialer()

        val key = activity.findViewById<View>(R.id.dialpad_2_holder)
        touch(key, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(key, MotionEvent.ACTION_UP)

        assertEquals("tel:5550102", shadowOf(telecom).lastOutgoingCall.address.toString())
    }

    /** On a phone-sized screen, the card shown (a free user) takes its own room. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theGoProCardLeavesTheKeypadAndTheCallButtonsInView() {
        val home = launchHome()
        shadowOf(Looper.getMainLooper()).idle()
        val card = home.findViewById<View>(R.id.buy_pro_card)
        assertEquals(View.VISIBLE, card.visibility)

        fun onScreen(view: View) = Rect().also { assertTrue(view.getGlobalVisibleRect(it) && it.height() == view.height) }
        listOf(R.id.dialpad_0_holder, R.id.dialpad_hashtag_holder, R.id.call_sim1_button, R.id.call_sim2_button).forEach {
            val control = home.findViewById<View>(it)
            assertFalse(home.resources.getResourceEntryName(it), Rect.intersects(onScreen(card), onScreen(control)))
        }
    }
}
