package telecom

import android.telecom.InCallService

/**
 * Holds the in-call service while telecom has it bound, so that screens and helpers can reach it
 * (for audio routes, mute, adding calls). The service sets it in onBind and clears it in onUnbind.
 */
class CallServiceHolder private constructor() {

    @Volatile
    var callService: InCallService? = null

    /** The same reference under the name the system-ringtone service uses. */
    var service: InCallService?
        get() = callService
        set(value) {
            callService = value
        }

    companion object {
        private val instance = CallServiceHolder()

        @JvmStatic
        fun getInstance(): CallServiceHolder = instance
    }
}
