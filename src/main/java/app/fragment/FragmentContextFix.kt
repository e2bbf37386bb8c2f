package app.fragment

import dagger.hilt.internal.Preconditions
import android.content.Context
import dagger.hilt.android.internal.Contexts
import app.dialer.calls.AndroidHelpers
import com.google.common.collect.ImmutableSet

object FragmentContextFix {

    /**
     * Retrieves whether fallback behavior for fragment [android.app.Fragment.getContext] is
     * disabled for the given [android.content.Context] or application.
     */
    fun isGetContextFixDisabled(context: Context): Boolean {
        val entryPoint =
            AndroidHelpers.castComponent(
                FragmentContextEntryPoint::class.java,
                Contexts.getApplication(context.applicationContext),
            ) as FragmentContextEntryPoint
        val flagSet = entryPoint.flagSet

        // The flag may be bound at most once, and this condition is checked before any value is
        // read.
        Preconditions.checkState(flagSet.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
        // No bound flag means the fix is disabled
        if (flagSet.isEmpty()) {
            return true
        }
        // With exactly one binding, its value is returned as it stands, so a bound false keeps the
        // fix enabled.
        return flagSet.iterator().next() as Boolean
    }

    interface FragmentContextEntryPoint {
        val flagSet: ImmutableSet<Boolean>
    }
}
