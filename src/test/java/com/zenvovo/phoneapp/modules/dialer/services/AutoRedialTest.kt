package com.zenvovo.phoneapp.modules.dialer.services

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.InCallService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Configuration's "Auto redial": an outgoing call that ends unanswered is placed again, on its SIM, until the stop rule is met. */
@RunWith(RobolectricTestRunner::class)
class AutoRedialTest {

    private val app = RuntimeEnvironment.getApplication()
    private val telecom = app.getSystemService(TelecomManager::class.java)
    private val sim2 = PhoneAccountHandle(ComponentName(app, "sim"), "sim2")
    private val placed get() = shadowOf(telecom).allOutgoingCalls

    @Before
    fun setUp() {
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Time passes (the main looper's clock). */
    private fun wait(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * Settings, Configuration, Auto redial: the switch (turning voicemail on when it asks), then the
     * entries [after] of "Redial after" and [stop] of "Stop redialling".
     */
    private fun turnOnAutoRedial(after: Int, stop: Int): SwitchPreference {
        val settings = openSettings(launchHome())
        tapSetting(settings, ConfigurationFragment::class.java.name)
        tapSetting(settings, "pref_auto_redial_setting")
        val page = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as AutoRedialSetting
        page.findPreference<SwitchPreference>(settings.getString(R.string.key_auto_redial))!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        for ((key, entry) in listOf(R.string.key_redial_after to after, R.string.key_stop_redial to stop)) {
            page.findPreference<ListPreference>(settings.getString(key))!!.performClick()
            idle()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            list.performItemClick(list.adapter.getView(entry, null, list), entry, entry.toLong())
            idle()
        }
        return page.findPreference(settings.getString(R.string.key_auto_redial))!!
    }

    /** Telecom adds [call]: the call service hands it on once it has read the sound profiles. */
    private fun arrives(service: InCallService, call: Call) {
        service.onCallAdded(call)
        val until = System.currentTimeMillis() + 5000
        while (CallManager.getInstance().inCallState == CallManager.CallStateChange.NO_CALLS && System.currentTimeMillis() < until) {
            idle()
            Thread.sleep(20)
        }
    }

    /** A call with 5550100 on the second SIM, in [direction], that telecom ends with [cause] (after answering it when [answered]). */
    private fun ends(service: InCallService, id: String, cause: Int, answered: Boolean = false, direction: Int = Call.Details.DIRECTION_OUTGOING) {
        val state = if (direction == Call.Details.DIRECTION_OUTGOING) Call.STATE_DIALING else Call.STATE_RINGING
        val call = TestTelecom.call("5550100", state, id, direction = direction, account = sim2)
        arrives(service, call)
        if (answered) TestTelecom.setState(call, Call.STATE_ACTIVE)
        TestTelecom.setState(call, Call.STATE_DISCONNECTED, DisconnectCause(cause))
        service.onCallRemoved(call)
        idle()
    }

    @Test
    fun aBusyCallIsPlacedAgainOnItsSimAfterTheChosenDelayUntilAnswered() {
        // "Redial after" 10 seconds, "Stop when the call is answered".
        turnOnAutoRedial(after = 1, stop = 2)
        val (service, _) = TestTelecom.bindCallService()
        ends(service, "call-1", DisconnectCause.BUSY)
        wait(Duration.ofSeconds(9))
        assertEquals(0, placed.size)
        wait(Duration.ofSeconds(1))
        assertEquals(Uri.fromParts("tel", "5550100", null), placed.single().address)
        assertEquals(sim2, placed.single().extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, PhoneAccountHandle::class.java))

        // The redial is answered: nothing is placed after it.
        ends(service, "call-2", DisconnectCause.REMOTE, answered = true)
        wait(Duration.ofMinutes(2))
        assertEquals(1, placed.size)
    }

    @Test
    fun missedIncomingAndUserEndedCallsAreNotRedialledAndRedialsStopAMinuteAfterTheFirstTry() {
        // "Redial after" 30 seconds, "Stop after 1 minute".
        turnOnAutoRedial(after = 3, stop = 0)
        val (service, _) = TestTelecom.bindCallService()
        ends(service, "call-1", DisconnectCause.MISSED, direction = Call.Details.DIRECTION_INCOMING)
        ends(service, "call-2", DisconnectCause.LOCAL)
        wait(Duration.ofMinutes(2))
        assertEquals(0, placed.size)

        ends(service, "call-3", DisconnectCause.BUSY)
        wait(Duration.ofSeconds(30))
        assertEquals(1, placed.size)
        // The redial is busy too, but the next would come a minute after the first try.
        ends(service, "call-4", DisconnectCause.BUSY)
        wait(Duration.ofMinutes(2))
        assertEquals(1, placed.size)
    }

    @Test
    fun noRedialWhileACallIsLiveOrAfterTheSwitchIsTurnedOffAndOnAgainANewSeriesStarts() {
        // "Redial after" 30 seconds, "Stop after 1 minute".
        val switch = turnOnAutoRedial(after = 3, stop = 0)
        val (service, _) = TestTelecom.bindCallService()
        ends(service, "call-1", DisconnectCause.BUSY)
        // The user answers a call during the delay: no redial while it is live.
        val answered = TestTelecom.call("5550199", Call.STATE_ACTIVE, "call-2")
        arrives(service, answered)
        wait(Duration.ofSeconds(30))
        assertEquals(0, placed.size)
        TestTelecom.setState(answered, Call.STATE_DISCONNECTED, DisconnectCause(DisconnectCause.LOCAL))
        service.onCallRemoved(answered)

        // Switched off during the delay: no redial, and none once it is on again.
        ends(service, "call-3", DisconnectCause.BUSY)
        switch.performClick()
        switch.performClick()
        wait(Duration.ofSeconds(30))
        assertEquals(0, placed.size)

        // Off while the next call ends, then on: the next unanswered call is redialled, a new series.
        switch.performClick()
        ends(service, "call-4", DisconnectCause.BUSY)
        switch.performClick()
        ends(service, "call-5", DisconnectCause.BUSY)
        wait(Duration.ofSeconds(30))
        assertEquals(1, placed.size)
    }
}
