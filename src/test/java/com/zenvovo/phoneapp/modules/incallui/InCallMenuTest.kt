package com.zenvovo.phoneapp.modules.incallui

import android.os.Looper
import android.telecom.Call
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import com.zenvovo.phoneapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The call buttons and the call menu on the in-call screen: hold, resume and end a held call, swap two calls. */
@RunWith(RobolectricTestRunner::class)
class InCallMenuTest {

    private val holdable = Call.Details.CAPABILITY_HOLD or Call.Details.CAPABILITY_SUPPORT_HOLD

    @Before
    fun setUp() {
        // Calls of an earlier test are forgotten, as when telecom unbinds the service after they end.
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
    }

    @After
    fun tearDown() = CallManager.getInstance().tearDown()

    /** Telecom binds the call service and gives it [calls]; returns the in-call screen it opens. */
    private fun screen(vararg calls: Call): MainCallActivity {
        val (service, _) = TestTelecom.bindCallService()
        calls.forEach { service.onCallAdded(it) }
        val screen = TestTelecom.startedScreen()!!
        val until = System.currentTimeMillis() + 5000
        while (CallManager.getInstance().callList.size() < calls.size && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return screen
    }

    private fun unholds() = TestTelecom.requests.count { it == "unholdCall" }

    @Test
    fun holdPutsTheActiveCallOnHold() {
        val activity = screen(TestTelecom.call("5550100", Call.STATE_ACTIVE, capabilities = holdable))
        activity.findViewById<View>(R.id.incall_bar_hold).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TestTelecom.requests.toString(), "holdCall" in TestTelecom.requests)
    }

    @Test
    fun aHeldCallIsResumedAndEnded() {
        val activity = screen(TestTelecom.call("5550100", Call.STATE_HOLDING, capabilities = holdable))
        val hold = activity.findViewById<ToggleButton>(R.id.incall_bar_hold)
        assertTrue(hold.isEnabled && hold.isChecked)

        hold.performClick()
        assertEquals(1, unholds())
        activity.findViewById<View>(R.id.incall_bar_end_call).performClick()
        assertTrue(TestTelecom.requests.toString(), "disconnectCall" in TestTelecom.requests)
    }

    @Test
    fun theLiveCallAndTheHeldOneAreSwapped() {
        val activity = screen(
            TestTelecom.call("5550100", Call.STATE_ACTIVE, "call-1", holdable),
            TestTelecom.call("5550111", Call.STATE_HOLDING, "call-2", holdable),
        )
        // A tap on the card of the live call brings the held one back (telecom holds the live one).
        activity.findViewById<ViewGroup>(R.id.incall_card_container).getChildAt(0).performClick()
        assertEquals(1, unholds())

        // The call menu's swap does the same.
        activity.findViewById<View>(R.id.incall_bar_more).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        val swap = (0 until menu.childCount).map { menu.getChildAt(it) as ViewGroup }
            .single { (it.getChildAt(0) as TextView).text == activity.getString(R.string.swap) }
        swap.performClick()
        assertEquals(2, unholds())
    }
}
