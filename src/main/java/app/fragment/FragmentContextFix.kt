package app.fragment

import T1.k_2
import android.content.Context
import androidx.lifecycle.u_2
import app.dialer.calls.AndroidHelpers
import n8.g0_2

object FragmentContextFix {

    /**
     * Retrieves whether fallback behavior for fragment [android.app.Fragment.getContext] is
     * disabled for the given [android.content.Context] or application.
     */
    fun isGetContextFixDisabled(context: Context): Boolean {
        val entryPoint =
            AndroidHelpers.castComponent(
                FragmentContextEntryPoint::class.java,
                u_2.b(context.applicationContext),
            )
        val flagSet = entryPoint.flagSet

        // The flag may be bound at most once, and this condition is checked before any value is
        // read.
        k_2.a(flagSet.q <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
        // No bound flag means the fix is disabled
        if (flagSet.isEmpty()) {
            return true
        }
        // With exactly one binding, its value is returned as it stands, so a bound false keeps the
        // fix enabled.
        return flagSet.n_3().next() as Boolean
    }

    interface FragmentContextEntryPoint {
        val flagSet: g0_2
    }
}
