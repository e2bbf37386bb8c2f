package app.handlers

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackForwarder(
    val kind: Int,
    callback: DialerSuccessHandler,
) : OnSuccessListener<Any?> {

    /**
     * Held as a plain function type so onSuccess can call it directly.
     */
    val callback: Function1<Any?, Any> = callback

    // every kind hands the result to the same callback
    override fun onSuccess(p0: Any?) {
        when (kind) {

            0 -> callback(p0)

            else -> callback(p0)

        }
    }
}
