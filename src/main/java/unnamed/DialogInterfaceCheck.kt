/*
 * Casts its argument to DialogInterface and discards it, so any other type throws.
 */
package unnamed

import android.content.DialogInterface

class DialogInterfaceCheck : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        p1 as DialogInterface
    }
}
