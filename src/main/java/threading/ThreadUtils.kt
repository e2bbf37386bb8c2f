package threading

import android.os.Looper

object ThreadUtils {
    /** Whether the caller runs on the app's main (UI) thread. */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
