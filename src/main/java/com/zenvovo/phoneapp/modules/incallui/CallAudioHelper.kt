package com.zenvovo.phoneapp.modules.incallui

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.telecom.CallAudioState

/**
 * Answers questions about the phone's audio hardware that the proximity handling needs: whether a
 * wired headset or Bluetooth device is connected, and whether a route keeps the phone at the ear.
 */
class CallAudioHelper(val context: Context) {

    val audioManager: AudioManager?
        get() = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    fun isWiredHeadsetOn(): Boolean {
        val devices = audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) ?: return false
        return devices.any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
    }

    fun isBluetoothOn(): Boolean {
        val devices = audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) ?: return false
        return devices.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
    }

    /** Only the earpiece route is held at the ear, where the screen should turn off. */
    fun isEarRoute(route: Int): Boolean = route == CallAudioState.ROUTE_EARPIECE
}
