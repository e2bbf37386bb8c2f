package app.logutil

import android.util.Log

/** Debug log of the in-app messaging. */
object MessageLog {
    private const val TAG = "FIAM.Headless"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
