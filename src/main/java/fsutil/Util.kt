package fsutil

import android.util.Log

/** Supplies a value each time it is asked (the document store's suppliers). */
fun interface ValueSupplier<T> {
    fun get(): T
}

/** Debug logging of the document store, under one "Firestore" tag with the component's name. */
object Logger {
    private const val TAG = "Firestore"

    @JvmStatic
    fun debug(component: String, format: String, vararg args: Any?) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "($component): " + String.format(format, *args))
        }
    }
}
