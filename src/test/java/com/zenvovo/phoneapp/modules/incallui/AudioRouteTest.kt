package com.zenvovo.phoneapp.modules.incallui

import android.os.Looper
import android.telecom.CallAudioState
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** During a call, picking the speaker on the audio route screen moves the call audio there. */
@RunWith(RobolectricTestRunner::class)
class AudioRouteTest {

    @Test
    fun theSpeakerRouteIsSetOnTheCallService() {
        val service = Robolectric.buildService(MyCallService::class.java).create().get()
        shadowOf(service).setSupportedRouteMask(CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER)
        service.onCallAdded(TestTelecom.call("5550100", android.telecom.Call.STATE_ACTIVE))
        val until = System.currentTimeMillis() + 5000
        while (CallManager.getInstance().callList.activeCall == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val activity = Robolectric.buildActivity(AudioRouteActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.audioRouteSpeaker).performClick()

        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
    }
}
