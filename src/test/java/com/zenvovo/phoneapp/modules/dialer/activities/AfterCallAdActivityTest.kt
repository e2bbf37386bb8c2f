package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.Intent
import android.os.Looper
import android.telecom.Call
import android.view.View
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A call answered on the in-call screen ends and telecom unbinds the call service: on the call that
 * reaches the ad frequency the after-call screen opens and asks for its ad; none fills, so its card
 * shows without one.
 */
@RunWith(RobolectricTestRunner::class)
class AfterCallAdActivityTest {

    @Test
    fun anAnsweredCallIsFollowedByTheAfterCallScreen() {
        CallManager.getInstance().tearDown()
        val app = RuntimeEnvironment.getApplication()
        // Earlier calls have counted up to the frequency (the remote default: 3).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("call_count", 3).commit()
        val (service, _) = TestTelecom.bindCallService()
        val call = TestTelecom.call("5550100")
        service.onCallAdded(call)
        val screen = TestTelecom.startedScreen()!!
        TestTelecom.slideToAnswer(screen)
        TestTelecom.setState(call, Call.STATE_ACTIVE)
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.incall_bar_end_call).performClick()
        TestTelecom.setState(call, Call.STATE_DISCONNECTED)
        service.onCallRemoved(call)
        shadowOf(Looper.getMainLooper()).idle()
        service.onUnbind(Intent())

        val started = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component!!.className == AfterCallAdActivity::class.java.name }
        val afterCall = Robolectric.buildActivity(AfterCallAdActivity::class.java, started).setup().get()
        assertEquals(1, (afterCall.adContainer.getChildAt(0) as AdView).loadCount)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, afterCall.adContainer.visibility)
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("call_count", 0))
    }
}
