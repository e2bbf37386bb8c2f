package app.dialer.overlay

import android.os.Looper
import android.os.SystemClock
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.sounds.pickAppRinger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import kotlin.math.roundToInt

/**
 * With "Call bubble" turned on in Settings (drawing over other apps allowed), an answered call whose
 * in-call screen is left shows the call bubble: a tap shows its card, whose buttons act on the call;
 * it goes when the call screen comes back or the call ends. Under the system ringer's call service
 * (a fresh install) and the app ringer's (MyCallService), each with its own bubble.
 */
@RunWith(RobolectricTestRunner::class)
class CallBubbleTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun bubble(): View? =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .singleOrNull { it.id == R.id.call_bubble }

    @Before
    fun setUp() {
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
    }

    @After
    fun tearDown() {
        CallManager.getInstance().tearDown()
    }

    /** Settings' "All settings" page: the Call bubble switch, drawing over other apps already allowed. */
    private fun turnOnBubble(): MySettingsActivity {
        ShadowSettings.setCanDrawOverlays(true)
        val settings = openSettings(launchHome())
        tapSetting(settings, SettingsFragment::class.java.name)
        tapSetting(settings, "call_bubble")
        assertTrue(prefs.getBoolean("call_bubble", false))
        return settings
    }

    /** The in-call screen that the call service starts, with its lifecycle in the test's hands. */
    private fun startedScreen(): ActivityController<MainCallActivity> {
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            idle()
            val started = shadowOf(app).nextStartedActivity
            if (started?.component?.className == MainCallActivity::class.java.name) {
                return Robolectric.buildActivity(MainCallActivity::class.java, started).setup().also { idle() }
            }
            Thread.sleep(20)
        }
        throw AssertionError("no in-call screen started")
    }

    /** A call rings, is answered on its screen and goes live; telecom routes it to the earpiece. */
    private fun answerCall(service: InCallService): Pair<Call, ActivityController<MainCallActivity>> {
        val call = TestTelecom.call("5550100")
        service.onCallAdded(call)
        val screen = startedScreen()
        TestTelecom.slideToAnswer(screen.get())
        TestTelecom.setState(call, Call.STATE_ACTIVE)
        service.onCallAudioStateChanged(CallAudioState(false, CallAudioState.ROUTE_EARPIECE,
            CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER))
        idle()
        return call to screen
    }

    private fun touch(view: View, vararg moves: Pair<Int, Float>) {
        val now = SystemClock.uptimeMillis()
        for ((action, at) in moves) {
            val event = MotionEvent.obtain(now, now, action, at, at, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun params(view: View) = view.layoutParams as WindowManager.LayoutParams

    @Test
    fun theSystemRingersBubbleShowsItsCardMovesGoesBackToTheCallAndEndsIt() {
        turnOnBubble()
        val (service, _) = TestTelecom.bindCallService()
        assertTrue(service is MyCallServiceSystemRingtone)
        val (_, screen) = answerCall(service)
        assertNull(bubble())

        screen.pause().stop()
        val shown = bubble()!!
        val card = shown.findViewById<View>(R.id.call_bubble_card)
        assertEquals(View.GONE, card.visibility)
        val head = shown.findViewById<View>(R.id.call_bubble_head)
        touch(head, MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_UP to 10f)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(app.getString(R.string.audio_speaker), shown.findViewById<TextView>(R.id.tvSpeaker).text)

        shown.findViewById<View>(R.id.call_bubble_mute).performClick()
        assertTrue(service.callAudioState.isMuted)
        shown.findViewById<View>(R.id.call_bubble_speaker).performClick()
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)

        // Dragged past the middle, it snaps to the right edge; where it stops is kept.
        val width = app.resources.displayMetrics.widthPixels
        val y = params(shown).y
        touch(head, MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to width * 0.7f, MotionEvent.ACTION_UP to width * 0.7f)
        assertEquals(width, params(shown).x)
        assertEquals(width, prefs.getInt("paramX", -1))

        // Back to the call: the in-call screen opens and the bubble goes.
        shown.findViewById<View>(R.id.call_bubble_back).performClick()
        assertEquals(MainCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(bubble())
        screen.restart().resume()
        assertNull(bubble())

        // Left again, it comes back where it was left; its end call ends the call.
        screen.pause().stop()
        val again = bubble()!!
        assertEquals(width to (y + (width * 0.7f - 10f).roundToInt()), params(again).x to params(again).y)
        again.findViewById<View>(R.id.call_bubble_end).performClick()
        assertTrue(TestTelecom.requests.toString(), "disconnectCall" in TestTelecom.requests)
        assertNull(bubble())
    }

    @Test
    fun theAppRingersBubbleRoutesTheCallGoesBackToItAndEndsIt() {
        pickAppRinger()
        turnOnBubble()
        val (service, _) = TestTelecom.bindCallService()
        assertTrue(service is MyCallService)
        val (_, screen) = answerCall(service)

        screen.pause().stop()
        val shown = bubble()!!
        touch(shown.findViewById(R.id.call_bubble_head), MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_UP to 10f)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.call_bubble_card).visibility)
        assertEquals(app.getString(R.string.earpiece), shown.findViewById<TextView>(R.id.callBtnSpeakerTv).text)
        shown.findViewById<View>(R.id.call_bubble_speaker).performClick()
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)

        shown.findViewById<View>(R.id.call_bubble_back).performClick()
        assertEquals(MainCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(bubble())
        screen.restart().resume()

        screen.pause().stop()
        bubble()!!.findViewById<View>(R.id.call_bubble_end).performClick()
        assertTrue(TestTelecom.requests.toString(), "disconnectCall" in TestTelecom.requests)
        assertNull(bubble())
    }

    @Test
    fun theBubbleGoesWhenTheCallEnds() {
        turnOnBubble()
        val (service, _) = TestTelecom.bindCallService()
        val (call, screen) = answerCall(service)
        screen.pause().stop()
        assertTrue(bubble() != null)

        hangUp(service, call)
    }

    /** The other side hangs up: telecom removes the call, and the bubble goes. */
    private fun hangUp(service: InCallService, call: Call) {
        TestTelecom.setState(call, Call.STATE_DISCONNECTED)
        service.onCallRemoved(call)
        val until = System.currentTimeMillis() + 5000
        while (bubble() != null && System.currentTimeMillis() < until) {
            idle()
            Thread.sleep(20)
        }
        assertNull(bubble())
    }

    @Test
    fun theBubbleSwitchTurnsOffOnceDrawingOverAppsIsWithdrawn() {
        val settings = turnOnBubble()
        ShadowSettings.setCanDrawOverlays(false)

        tapSetting(settings, "call_bubble")

        assertFalse(prefs.getBoolean("call_bubble", true))
    }

    @Test
    fun theBubbleGoesAfterARotationAndWithItsSwitchOffAndOnBluetoothItsSpeakerOpensTheRoutes() {
        val settings = turnOnBubble()
        val (service, _) = TestTelecom.bindCallService()
        val (call, screen) = answerCall(service)
        // Turned sideways: the old screen's stop adds the bubble before its first frame, the new screen's start removes it.
        RuntimeEnvironment.setQualifiers("+land")
        screen.recreate()
        assertNull(bubble())

        service.onCallAudioStateChanged(CallAudioState(false, CallAudioState.ROUTE_BLUETOOTH,
            CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER or CallAudioState.ROUTE_BLUETOOTH))
        screen.pause().stop()
        bubble()!!.findViewById<View>(R.id.call_bubble_speaker).performClick()
        assertEquals(AudioRouteActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // "Call bubble" switched off while it is up: it still goes with the call.
        tapSetting(settings, "call_bubble")
        hangUp(service, call)
    }
}
