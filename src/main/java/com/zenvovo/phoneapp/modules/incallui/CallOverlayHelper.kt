package com.zenvovo.phoneapp.modules.incallui

import android.content.Context
import android.os.PowerManager
import android.telecom.CallAudioState

/**
 * Turns the screen off near the ear: while a call is live and the audio goes to the earpiece it
 * holds the proximity wake lock, and lets it go for speaker, headset, Bluetooth and once the calls
 * end.
 */
class CallOverlayHelper(
    val context: Context,
    val audioManager: CallAudioManager,
    val audioHelper: CallAudioHelper,
) : CallAudioManager.AudioStateListener {

    private var wakeLock: PowerManager.WakeLock? = null
    private var state: CallManager.CallStateChange = CallManager.CallStateChange.NO_CALLS
    private var route: Int = CallAudioState.ROUTE_EARPIECE

    init {
        val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (power != null && power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            wakeLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "phoneapp:proximity")
        }
    }

    val isHeld: Boolean
        get() = wakeLock?.isHeld == true

    fun onStateChanged(newState: CallManager.CallStateChange) {
        state = newState
        updateLock()
    }

    override fun onAudioStateChanged(audioState: CallAudioState?) {
        if (audioState != null) {
            route = audioState.route
        }
        updateLock()
    }

    private fun updateLock() {
        // An incoming call is answered by looking at the screen, so only outgoing and live calls
        // turn it off.
        val live = state == CallManager.CallStateChange.INCALL || state == CallManager.CallStateChange.OUTGOING
        val atEar = audioHelper.isEarRoute(route) && !audioHelper.isWiredHeadsetOn()
        val lock = wakeLock ?: return
        if (live && atEar) {
            if (!lock.isHeld) lock.acquire()
        } else if (lock.isHeld) {
            lock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
    }

    fun tearDown() {
        state = CallManager.CallStateChange.NO_CALLS
        wakeLock?.let { if (it.isHeld) it.release() }
    }
}
