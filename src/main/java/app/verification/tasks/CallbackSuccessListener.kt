/*
 * Passes every success result unchanged to the handler; the mode value does not change which
 * handler call is made.
 */
package app.verification.tasks

import com.google.android.gms.tasks.OnSuccessListener

class CallbackSuccessListener(
    private val mode: Int,
    private val handler: (Any?) -> Unit
) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        when(mode) {
            0 -> {
                handler(result)
            }
            else -> handler(result)
        }
    }
}
