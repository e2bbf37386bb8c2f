package com.zenvovo.phoneapp.modules.incallui

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.telecom.Call
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** On the in-call screen of an active call, the hold button puts the call on hold. */
@RunWith(RobolectricTestRunner::class)
class InCallMenuTest {

    @Test
    fun holdPutsTheActiveCallOnHold() {
        // Calls of an earlier test are forgotten, as when telecom unbinds the service after they end.
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
        val app = RuntimeEnvironment.getApplication()
        val ringtone = Robolectric.buildService(RingtoneService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RingtoneService::class.java), ringtone.onBind(Intent()))
        val service = Robolectric.buildService(MyCallService::class.java).create().bind().get()
        val holdable = Call.Details.CAPABILITY_HOLD or Call.Details.CAPABILITY_SUPPORT_HOLD
        service.onCallAdded(TestTelecom.call("5550100", Call.STATE_ACTIVE, capabilities = holdable))
        var started: Intent? = null
        val until = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(20)
        }
        val activity = Robolectric.buildActivity(MainCallActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.incall_bar_hold).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TestTelecom.requests.toString(), "holdCall" in TestTelecom.requests)
        CallManager.getInstance().tearDown()
    }
}
