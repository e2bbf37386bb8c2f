package com.zenvovo.phoneapp.modules.incallui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A ringing call given to the call service opens the in-call screen with the caller's name and
 * number and the answer screen; sliding it to answer, then the end button, go through the Call.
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
        // Telecom binds the call service, which binds the ringtone service.
        val app = RuntimeEnvironment.getApplication()
        val ringtone = Robolectric.buildService(RingtoneService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RingtoneService::class.java), ringtone.onBind(Intent())
        )
        val service = Robolectric.buildService(MyCallService::class.java).create().bind().get()
        service.onCallAdded(TestTelecom.call("5550100"))
        // The service looks up the sound-profile rules (a database read) before it opens the screen.
        var started: Intent? = null
        val until = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(20)
        }
        assertEquals(MainCallActivity::class.java.name, started!!.component!!.className)
        val activity = Robolectric.buildActivity(MainCallActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.incall_card_name).text.toString())
        assertEquals("5550100", activity.findViewById<TextView>(R.id.incall_card_number).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.incall_answer_container).visibility)

        // The default answer style: drag the thumb to the answer end of its track.
        val thumb = activity.findViewById<View>(R.id.in_call_answer_thumb)
        val track = activity.findViewById<View>(R.id.in_call_answer_track)
        touch(thumb, MotionEvent.ACTION_DOWN, 0f)
        touch(thumb, MotionEvent.ACTION_MOVE, track.width.toFloat())
        touch(thumb, MotionEvent.ACTION_UP, track.width.toFloat())
        assertTrue(TestTelecom.requests.toString(), "answerCall" in TestTelecom.requests)

        activity.findViewById<View>(R.id.incall_bar_end_call).performClick()
        assertTrue(
            TestTelecom.requests.toString(),
            "rejectCall" in TestTelecom.requests || "disconnectCall" in TestTelecom.requests,
        )
    }

    private fun touch(view: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, 0f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
