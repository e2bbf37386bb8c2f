package logging

import android.util.Log

/** Debug logging of the in-app messaging helpers, under their log tag. */
object Logger {
    const val TAG = "FIAM.Headless"

    @JvmStatic
    fun debug(message: String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message)
        }
    }
}
