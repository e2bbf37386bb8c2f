package app.incall.menu

import android.util.Log

/** Log lines of the in-call screen, tagged with the simple class name of the object that logs. */
object Logger {
    private fun tag(owner: Any?): String =
        if (owner == null) "InCall" else owner.javaClass.simpleName.ifEmpty { "InCall" }.take(23)

    @JvmStatic
    fun log(owner: Any?, message: String) = debug(owner, message)

    @JvmStatic
    fun debug(owner: Any?, message: String) {
        Log.d(tag(owner), message)
    }

    @JvmStatic
    fun info(owner: Any?, message: String) {
        Log.i(tag(owner), message)
    }

    @JvmStatic
    fun warn(owner: Any?, message: String) {
        Log.w(tag(owner), message)
    }
}
