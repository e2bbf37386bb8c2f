package app.callbacks2

import android.os.Bundle

/** Consumes the parameter bundle of a logged event. */
fun interface BundleConsumer {
    fun handle(bundle: Bundle)
}
