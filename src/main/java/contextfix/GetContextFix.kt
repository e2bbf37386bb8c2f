package contextfix

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix

/** Whether Hilt's fragment getContext() fix is turned off for the app (then a detached fragment still answers a context). */
object GetContextFix {
    @JvmStatic
    fun isDisabled(context: Context?): Boolean =
        context != null && FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
}
