package com.zenvovo.phoneapp.modules.incallui

import android.content.Context

/**
 * Keeps the in-call state and the primary call as CallManager last worked them out, for the
 * notifier and for anything that asks outside a listener callback.
 */
class CallStateHolder private constructor(val context: Context) {

    @Volatile
    var state: CallManager.CallStateChange = CallManager.CallStateChange.NO_CALLS
        private set

    @Volatile
    var primaryCall: CallInfo? = null
        private set

    /** When the current primary call started ringing or dialling, in epoch milliseconds. */
    var primarySince: Long = 0L
        private set

    fun update(newState: CallManager.CallStateChange, primary: CallInfo?) {
        if (primary?.callId != primaryCall?.callId) {
            primarySince = System.currentTimeMillis()
        }
        state = newState
        primaryCall = primary
    }

    fun hasCall(): Boolean = state != CallManager.CallStateChange.NO_CALLS

    companion object {
        @Volatile
        private var instance: CallStateHolder? = null

        @JvmStatic
        fun getInstance(context: Context): CallStateHolder =
            instance ?: synchronized(this) {
                instance ?: CallStateHolder(context.applicationContext ?: context).also { instance = it }
            }
    }
}

/** The same holder under the name the system-ringtone service uses. */
typealias CallStateMonitor = CallStateHolder

/** The same notifier under the name the system-ringtone service uses. */
typealias CallNotificationHandler = CallNotifier

/** The same proximity helper under the name the system-ringtone service uses. */
typealias CallAudioRouter = CallOverlayHelper

/** The same audio helper under the name the system-ringtone service uses. */
typealias CallResources = CallAudioHelper
