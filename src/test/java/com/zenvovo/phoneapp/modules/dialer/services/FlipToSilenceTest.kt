/*
 * Robolectric tests that turn on the flip-to-silence switch from the settings screen, then push
 * fake accelerometer readings to every registered sensor listener and check that ringing stops.
 * Each test binds the call service, adds a ringing call and waits for the call screen before it
 * moves the phone with lie(). The first test watches the system ringer through the TelecomManager
 * shadow. The second watches the app's ringtone service and whether a sensor listener is still
 * registered.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.content.ComponentName
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.telecom.Call
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.preference.SwitchPreference
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.sounds.pickAppRinger
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** Settings' "Flip to silence": a ringing phone turned face down stops ringing, through the ringer that rings it. */
@RunWith(RobolectricTestRunner::class)
class FlipToSilenceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val sensors = app.getSystemService(SensorManager::class.java)
    /**
     * Registered with the shadow SensorManager as the object is built, so the code under test
     * finds one accelerometer and lie() can send events as that sensor.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensors).addSensor(it) }

    @Before
    fun setUp() {
        // CallManager is reached through getInstance, so calls from an earlier test would still be
        // listed without this.
        CallManager.getInstance().tearDown()
        // The recorded telecom requests are a shared list; clearing it stops earlier tests'
        // requests from satisfying this test's checks.
        TestTelecom.requests.clear()
        // Settings, "All settings": the switch.
        val settings = openSettings(launchHome())
        // performClick toggles the switch, so this turns flip to silence on only if it starts off.
        tapSetting(settings, SettingsFragment::class.java.name)
        (settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment)
            .findPreference<SwitchPreference>("flip_to_silence")!!.performClick()
    }

    /** The accelerometer reads [z] (m/s²) along the screen's axis: 9.8 face up, -9.8 face down. */
    private fun lie(z: Float) = shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, z)).build()
    )

    @Test
    fun turningARingingPhoneFaceDownSilencesTheSystemRinger() {
        val telecom = app.getSystemService(TelecomManager::class.java)
        // Telecom is told of an incoming call on a SIM account handle; the app's ringer is never
        // picked here, so the system's ringer is the one checked.
        telecom.addNewIncomingCall(PhoneAccountHandle(ComponentName(app, "sim"), "sim1"), Bundle())
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        // The !! fails the test if no call screen was started, which marks the call as handled.
        TestTelecom.startedScreen()!!

        // Already lying face down when the call comes: not a flip.
        lie(-9.8f)
        assertTrue(shadowOf(telecom).isRinging)
        // A face-up reading followed by a face-down one is a flip. The face-down reading before it
        // had no earlier face-up reading, so it did not silence anything.
        lie(9.8f)
        lie(-9.8f)
        assertFalse(shadowOf(telecom).isRinging)
    }

    @Test
    fun theAppsRingerStopsOnAFlipAndAnAnsweredCallIsNoLongerWatched() {
        pickAppRinger()
        val (service, ringtone) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        TestTelecom.startedScreen()!!
        lie(9.8f)
        assertTrue(ringtone.isVibrating())
        lie(-9.8f)
        assertFalse(ringtone.isVibrating())

        // Drops the first call; a fresh bind and a call with a different id stand for a second,
        // separate ringing call.
        CallManager.getInstance().tearDown()
        val (next, _) = TestTelecom.bindCallService()
        val call = TestTelecom.call("5550111", id = "call-2")
        next.onCallAdded(call)
        TestTelecom.startedScreen()!!
        // single() throws unless exactly one sensor listener is registered while this call rings.
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).listeners.single()))
        TestTelecom.setState(call, Call.STATE_ACTIVE)
        // Once the call is live, the flip listener is removed.
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }
}
