package com.zenvovo.phoneapp.modules.incallui

import android.os.Looper
import android.telecom.CallAudioState
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** During a call, picking the speaker on the audio route screen (the in-call menu's route) moves the call audio there. */
@RunWith(RobolectricTestRunner::class)
class AudioRouteTest {

    @Test
    fun theSpeakerRouteIsSetOnTheCallService() {
        CallManager.getInstance().tearDown()
        val (service, _) = TestTelecom.bindCallService()
        shadowOf(service).setSupportedRouteMask(CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER)
        service.onCallAdded(TestTelecom.call("5550100", android.telecom.Call.STATE_ACTIVE))
        val screen = TestTelecom.startedScreen()!!
        val until = System.currentTimeMillis() + 5000
        while (CallManager.getInstance().callList.activeCall == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The call menu's route item.
        screen.findViewById<View>(R.id.incall_bar_more).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        (0 until menu.childCount).map { menu.getChildAt(it) as ViewGroup }
            .single { (it.getChildAt(0) as TextView).text == screen.getString(R.string.route) }.performClick()
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == AudioRouteActivity::class.java.name }
        val activity = Robolectric.buildActivity(AudioRouteActivity::class.java, opened).setup().get()
        activity.findViewById<View>(R.id.audioRouteSpeaker).performClick()

        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
        CallManager.getInstance().tearDown()
    }
}
