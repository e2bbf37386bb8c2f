/*
 * Logs a fixed error message for every accepted value and ignores the value itself. It also offers
 * two helpers: reading the ViewModelStore of a fragment's activity, and concatenating three
 * strings.
 */
package app.misc

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import functions.ValueConsumer

class RateLimiterWriteLogger : ValueConsumer {
    override fun accept(it: Any?) {
        Log.e(
            "FIAM.Headless",
            "Rate limiter client write failure"
        )
    }

    companion object{
        @JvmStatic
        fun Fragment.getViewModelStore2(message: String): ViewModelStore = this.requireActivity().viewModelStore

        @JvmStatic
        fun String.concat3(s: String, e: String): String{
            // The receiver, s and e are joined in that order, so "a".concat3("b", "c") gives
            // "abc".
            val first = this
            val builder = StringBuilder(first)
            builder.append(s)
            builder.append(e)
            return builder.toString()
        }

    }
}
