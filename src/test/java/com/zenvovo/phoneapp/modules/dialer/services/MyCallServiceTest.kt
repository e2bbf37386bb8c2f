package com.zenvovo.phoneapp.modules.dialer.services

import android.Manifest
import android.os.Looper
import android.telecom.Call
import app.profiles.CallProfileBuilder
import app.profiles.storage.ProfileRepository
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.ui.activities.sounds.pickAppRinger
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The active profile's call rules act on ringing calls given to the call service; a call waiting plays its tone. */
@RunWith(RobolectricTestRunner::class)
class MyCallServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Calls of an earlier test are forgotten, as when telecom unbinds the service after they end.
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
    }

    /** The profiles database and the call list outlive a test (static instances): nothing is left for the next. */
    @After
    fun tearDown() {
        runBlocking { ProfileRepository().deleteAll(app) }
        CallManager.getInstance().tearDown()
        DataSource.reset()
    }

    @Test
    fun aRejectAllProfileRejectsTheCall() {
        activate("action_reject_all")
        ring()
        assertEquals(listOf("rejectCall"), TestTelecom.requests.filter { it == "rejectCall" })
    }

    @Test
    fun aRejectUnknownProfileLetsAContactRing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        TestTelecom.contact("Ann Lee")
        activate("action_reject_unknown")
        ring()
        assertFalse(TestTelecom.requests.toString(), "rejectCall" in TestTelecom.requests)
    }

    @Test
    fun aCallWaitingWhileAnotherIsLivePlaysTheCallWaitingTone() {
        // The host's player is told the length of what it is given, and names a file by its offset.
        val given = mutableListOf<DataSource>()
        DataSource.setFileDescriptorTransform { _, offset -> "at $offset" }
        ShadowMediaPlayer.setMediaInfoProvider { given.add(it); ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The app's ringer plays the call-waiting tone; the system's leaves it to the phone.
        pickAppRinger()
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100", Call.STATE_ACTIVE, "call-1"))
        service.onCallAdded(TestTelecom.call("5550111", Call.STATE_RINGING, "call-2"))
        val until = System.currentTimeMillis() + 5000
        while (given.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The default sound (none stored) is the asset the call service plays.
        val tone = app.assets.openFd("mp3/call_waiting_default.mp3")
        assertEquals(listOf(DataSource.toDataSource("at ${tone.startOffset}")), given)
    }

    @Test
    fun aCallAnsweredWithoutTheScreenRingsNoMore() {
        pickAppRinger()
        val (service, ringtone) = TestTelecom.bindCallService()
        val call = TestTelecom.call("5550100")
        service.onCallAdded(call)
        FromSetup.waitFor { ringtone.isVibrating() }
        assertTrue(ringtone.isVibrating())
        // A headset answers it: telecom makes it live.
        TestTelecom.setState(call, Call.STATE_ACTIVE)
        assertFalse(ringtone.isVibrating())
    }

    @Test
    fun aWaitingCallLeftRingingAloneWhenTheOtherCallEndsKeepsRinging() {
        // The host's player is told the length of the ringtone it is given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30000, 0) }
        pickAppRinger()
        val (service, ringtone) = TestTelecom.bindCallService()
        val live = TestTelecom.call("5550100", Call.STATE_ACTIVE, "call-1")
        for (call in listOf(live, TestTelecom.call("5550111", Call.STATE_RINGING, "call-2"))) {
            service.onCallAdded(call)
            // Each call has been handled once its screen is started.
            FromSetup.waitFor { shadowOf(app).nextStartedActivity?.component?.className == MainCallActivity::class.java.name }
        }
        // While the other call is live, the waiting call has only the call-waiting tone.
        assertNull(ringtone.ringtone)
        // The live call ends: the waiting call is left ringing alone, and rings.
        TestTelecom.setState(live, Call.STATE_DISCONNECTED)
        service.onCallRemoved(live)
        // The ringtone service holds the ringtone it plays, and vibrates with it.
        FromSetup.waitFor { ringtone.ringtone != null }
        assertNotNull("the call left ringing alone rings", ringtone.ringtone)
        assertTrue(ringtone.isVibrating())
    }

    private fun activate(rejectType: String) = runBlocking {
        val profile = CallProfileBuilder(
            name = "Meeting", minutes = 30, timeType = CallProfileBuilder.TIME_FIXED,
            action = "action_reject", rejectType = rejectType, rejectMessage = "",
        )
        ProfileRepository().saveProfile(profile, app, true)
    }

    /** A ringing call reaches the call service; waits until it has been handled (the call screen is started). */
    private fun ring() {
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        val until = System.currentTimeMillis() + 5000
        while (shadowOf(app).nextStartedActivity == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
