/*
 * Kind 0 dismisses the DialogInterface it receives. Any other kind only casts the argument to a
 * nullable CallStatus and does nothing else.
 */
package app.dialer.calls

import android.content.DialogInterface
import com.zenvovo.phoneapp.data.model.CallStatus

class DismissLambda(
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { val dialog = arg as DialogInterface
                dialog.dismiss()
            }
            else -> { arg as CallStatus?
            }
        }
    }

}
