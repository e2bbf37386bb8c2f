package eventbus

import android.os.Bundle

/** Takes an event's parameters as a bundle. */
fun interface BundleHandler {
    fun handle(bundle: Bundle)
}
