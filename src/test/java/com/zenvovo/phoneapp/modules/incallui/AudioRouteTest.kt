/*
 * Robolectric tests that bring a live call onto the in-call screen and open the audio route screen
 * from the call menu's popup. They then tap a route row and read what the ShadowInCallService
 * recorded. openRoutes does the shared part: it adds the call, waits for it to become active,
 * finds the menu row labelled with R.string.route and starts the activity it asked for. Each test
 * clears CallManager before and after, since its call list outlives a test.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.os.Looper
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * During a call, picking the speaker on the audio route screen (the in-call menu's route) moves the
 * call audio there; the Bluetooth row routes it to the one headset telecom names.
 */
@RunWith(RobolectricTestRunner::class)
class AudioRouteTest {

    /** Telecom binds the call service and gives it a live call; the in-call menu's route opens the audio route screen. */
    private fun openRoutes(service: InCallService): AudioRouteActivity {
        // The call is added as active so the call list reports an active call and the screen shows
        // the in-call buttons and not the answer screen.
        service.onCallAdded(TestTelecom.call("5550100", android.telecom.Call.STATE_ACTIVE))
        val screen = TestTelecom.startedScreen()!!
        val until = System.currentTimeMillis() + 5000
        // Idles the main looper until an active call appears or 5 seconds pass. A timeout does not
        // fail here; the menu steps fail later.
        while (CallManager.getInstance().callList.activeCall == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The call menu's route item.
        screen.findViewById<View>(R.id.incall_bar_more).performClick()
        // Each popup row is a ViewGroup whose first child is its label; single() fails if no row,
        // or more than one, carries the route text.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        (0 until menu.childCount).map { menu.getChildAt(it) as ViewGroup }
            .single { (it.getChildAt(0) as TextView).text == screen.getString(R.string.route) }.performClick()
        // Drains the started-activity queue until the route screen's intent appears. If the queue
        // empties first, the sequence ends and first() throws.
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == AudioRouteActivity::class.java.name }
        // Robolectric only records started activities, so the screen is built from the recorded
        // intent to keep its extras.
        return Robolectric.buildActivity(AudioRouteActivity::class.java, opened).setup().get()
    }

    @Test
    fun theSpeakerRouteIsSetOnTheCallService() {
        CallManager.getInstance().tearDown()
        val (service, _) = TestTelecom.bindCallService()
        // Only earpiece and speaker are offered, so the route screen has the speaker row to
        // choose.
        shadowOf(service).setSupportedRouteMask(CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER)
        openRoutes(service).findViewById<View>(R.id.audioRouteSpeaker).performClick()

        // The shadow's audio state holds the route the screen requested.
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
        CallManager.getInstance().tearDown()
    }

    @Test
    fun theBluetoothRowRoutesTheCallToTheOneHeadsetKnown() {
        CallManager.getInstance().tearDown()
        val app = RuntimeEnvironment.getApplication()
        // Needed for the app to read Bluetooth devices on newer API levels.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val (service, _) = TestTelecom.bindCallService()
        // Telecom tells the service of the one Bluetooth headset it can route to.
        val headset = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("00:11:22:AA:BB:CC")
        // This CallAudioState constructor, which takes a list of supported Bluetooth devices, is
        // hidden, so reflection calls it. The arguments are: not muted, earpiece route, earpiece
        // and Bluetooth supported, no active device, and the one headset.
        val state = ReflectionHelpers.callConstructor(
            CallAudioState::class.java,
            ClassParameter(Boolean::class.javaPrimitiveType, false),
            ClassParameter(Int::class.javaPrimitiveType, CallAudioState.ROUTE_EARPIECE),
            ClassParameter(Int::class.javaPrimitiveType, CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_BLUETOOTH),
            ClassParameter(BluetoothDevice::class.java, null),
            ClassParameter(Collection::class.java, listOf(headset)),
        )
        val routes = openRoutes(service)
        // The state reaches the service after the route screen is open, and idling runs the posted
        // updates before the tap.
        service.onCallAudioStateChanged(state)
        shadowOf(Looper.getMainLooper()).idle()
        routes.findViewById<View>(R.id.audioRouteBluetooth).performClick()

        // The shadow records the device passed in the Bluetooth audio request.
        assertEquals(headset, shadowOf(service).bluetoothAudio)
        // Choosing a route closes the route screen.
        assertTrue(routes.isFinishing)
        CallManager.getInstance().tearDown()
    }
}
