package app.hooks

import android.util.Log

/** Hears how sending one event went: a failure is logged, success needs nothing more. */
open class SendCallback {
    open fun onSent(error: Exception?) {
        if (error != null) Log.w("EventSender", "Sending the event failed", error)
    }
}
