package com.zenvovo.phoneapp.modules.incallui

import android.os.Looper
import android.telecom.Call
import android.view.View
import android.widget.TextView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.pickAppRinger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A ringing call given to the call service opens the in-call screen with the caller's name and
 * number and the answer screen in place of the call buttons; sliding it to answer stops the ringing,
 * the answered call brings the call buttons back, and the end button goes through the Call.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallScreenTest {

    @Before
    fun setUp() {
        // Calls of an earlier test are forgotten, as when telecom unbinds the service after they end.
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
        TestTelecom.contact("Ann Lee")
    }

    @Test
    fun anIncomingCallShowsTheCallerAndIsAnsweredAndEnded() {
        // The app's ringer, whose ringtone service vibrates for the call.
        pickAppRinger()
        val (service, ringtone) = TestTelecom.bindCallService()
        val call = TestTelecom.call("5550100")
        service.onCallAdded(call)
        val activity = TestTelecom.startedScreen()!!

        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.incall_card_name).text.toString())
        assertEquals("5550100", activity.findViewById<TextView>(R.id.incall_card_number).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.incall_answer_container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.incall_bottom_bar_container).visibility)
        assertTrue(ringtone.isVibrating())

        TestTelecom.slideToAnswer(activity)
        assertTrue(TestTelecom.requests.toString(), "answerCall" in TestTelecom.requests)
        assertFalse(ringtone.isVibrating())

        TestTelecom.setState(call, Call.STATE_ACTIVE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.incall_answer_container).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.incall_bottom_bar_container).visibility)

        activity.findViewById<View>(R.id.incall_bar_end_call).performClick()
        assertTrue(TestTelecom.requests.toString(), "disconnectCall" in TestTelecom.requests)
    }
}
