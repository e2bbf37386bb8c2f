/*
 * Shows the in-call audio outputs and the current route, kept in step with the shared
 * CallAudioManager state. onCreate builds the views, wires the four rows and draws the state
 * already held. From onStart to onStop the activity is a registered listener, so showAudioState
 * redraws each new state. BluetoothPermissionListener reaches selectBluetoothDevice only after a
 * non-empty permission result in which every entry is granted.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import android.telecom.CallAudioState
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.incall.menu.AudioRouteViewFactory
import app.ui.binding.VerificationBinding
import com.zenvovo.phoneapp.R
import requests.PermissionRequest
import requests.PermissionStatus
import java.util.ArrayList

/**
 * The in-call audio-output chooser: shows the current route and offers earpiece, wired headset,
 * speaker and Bluetooth (the rows the current call's audio state supports). A choice goes to
 * [CallManager.setAudioRoute] (or, for one Bluetooth device, to the in-call service) and closes
 * the screen.
 */
class AudioRouteActivity : AppCompatActivity(), CallAudioManager.AudioStateListener {

    /**
     * Assigned once in onCreate; the private setter keeps other classes from replacing it, and
     * reading it before onCreate throws.
     */
    lateinit var binding: VerificationBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioRouteViewFactory(this).invoke()
        setContentView(binding.root)
        binding.audioRouteEarpiece.setOnClickListener(app.dialog.ToolbarActionListener(this, 1))
        binding.audioRoutePhone.setOnClickListener(app.dialog.ToolbarActionListener(this, 1))
        binding.audioRouteSpeaker.setOnClickListener(app.incall.menu.ClickDispatcher(this, 0))
        binding.audioRouteBluetooth.setOnClickListener(app.handlers.MultiClickListener(this, 3))
        // Draws the held state at once; addListener in onStart then delivers it again.
        showAudioState(CallAudioManager.instance.audioState)
    }

    override fun onStart() {
        super.onStart()
        CallAudioManager.instance.addListener(this)
    }

    override fun onStop() {
        // Unregistering here stops the singleton from calling, and holding, an activity that is no
        // longer shown.
        CallAudioManager.instance.removeListener(this)
        super.onStop()
    }

    override fun onAudioStateChanged(audioState: CallAudioState) = showAudioState(audioState)

    private fun showAudioState(state: CallAudioState?) {
        if (state == null) return
        val mask = state.supportedRouteMask
        // The mask is a bit set: the default earpiece|speaker (1|8 = 9) shows those two rows and
        // hides wired and Bluetooth, and GONE leaves no gap.
        binding.audioRouteEarpiece.visibility = visibleIf(mask and CallAudioState.ROUTE_EARPIECE != 0)
        binding.audioRoutePhone.visibility = visibleIf(mask and CallAudioState.ROUTE_WIRED_HEADSET != 0)
        binding.audioRouteSpeaker.visibility = visibleIf(mask and CallAudioState.ROUTE_SPEAKER != 0)
        binding.audioRouteBluetooth.visibility = visibleIf(mask and CallAudioState.ROUTE_BLUETOOTH != 0)
        // With one Bluetooth device known, its row routes to that device (asking to connect first).
        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) state.supportedBluetoothDevices.singleOrNull() else null
        // With no device or several, singleOrNull gives null and the listener set earlier stays.
        if (device != null) binding.audioRouteBluetooth.setOnClickListener(app.ui.adapter.AudioRouteClickListener(1, this, device))
        // Any route not listed, the earpiece included, falls to the earpiece icon and title; the
        // wired headset shares that icon.
        val (icon, title) = when (state.route) {
            CallAudioState.ROUTE_SPEAKER -> R.drawable.ic_speaker to R.string.audio_route_speaker
            CallAudioState.ROUTE_BLUETOOTH -> R.drawable.ic_bluetooth_audio to R.string.audio_route_bluetooth
            CallAudioState.ROUTE_WIRED_HEADSET -> R.drawable.ic_call_earpiece to R.string.audio_route_wired
            else -> R.drawable.ic_call_earpiece to R.string.audio_route_earpiece
        }
        binding.selectedImageView.setImageResource(icon)
        binding.selectedAudioTitle.text = getString(title)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            state.activeBluetoothDevice?.let { device ->
                binding.deviceTypeHeader.text = bluetoothName(device)
            }
        }
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    private fun bluetoothName(device: BluetoothDevice): String =
        try {
            device.name ?: getString(R.string.audio_route_bluetooth)
        } catch (e: SecurityException) {
            // Reading the name can throw SecurityException where the Bluetooth permission is not
            // granted; both paths fall back to the generic label.
            getString(R.string.audio_route_bluetooth)
        }

    /** Routes the call's audio to [device] (API 28+; earlier, to Bluetooth in general) and closes. */
    fun selectBluetoothDevice(device: BluetoothDevice) {
        val service = CallManager.getInstance().inCallService
        // A null in-call service also falls back to the general Bluetooth route; finish runs in
        // both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && service != null) {
            service.requestBluetoothAudio(device)
        } else {
            CallManager.getInstance().setAudioRoute(CallAudioState.ROUTE_BLUETOOTH)
        }
        finish()
    }

    /**
     * Waits for the Bluetooth-connect permission asked before choosing [device]: granted, the
     * device is chosen; refused, a message says the output could not change.
     */
    class BluetoothPermissionListener(
        private val request: PermissionRequest,
        private val activity: AudioRouteActivity,
        private val device: BluetoothDevice?,
    ) : PermissionRequest.Listener {
        override fun onResult(list: ArrayList<*>) {
            // Removes itself first, so the request stops holding this listener and the activity.
            request.removeListener(this)
            // An empty list counts as refused, and an entry that is not a PermissionStatus counts
            // as not granted; for example [granted, denied] gives false.
            val granted = list.isNotEmpty() && list.all { (it as? PermissionStatus)?.isGranted == true }
            if (granted && device != null) {
                activity.selectBluetoothDevice(device)
            } else {
                Toast.makeText(activity, R.string.audio_route_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
