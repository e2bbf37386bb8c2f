package common

import android.util.Log

/** Debug-only log lines of the call services, under one tag. */
object DebugLogger {
    const val TAG = "CallService"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
