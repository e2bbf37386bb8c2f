/*
 * Casts its argument by kind, to DialogInterface for 0 and Boolean otherwise, then discards it;
 * null or a mismatched type throws.
 */
package unnamed

import android.content.DialogInterface

class NullCheckAction(val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?  ) {
        when (kind) {
            0 -> p1 as DialogInterface
            else -> p1 as Boolean
        }
    }
}
