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

    /** The in-call log as an instance, for the presenters that log through `Logger.logger`. */
    @JvmField
    val logger = Lines("InCallPresenter")

    /** Log lines under one [tag]; [error] formats its message with String.format. */
    class Lines(private val tag: String) {
        fun info(message: String) {
            Log.i(tag, message)
        }

        fun error(format: String, vararg args: Any?) {
            Log.e(tag, if (args.isEmpty()) format else String.format(format, *args))
        }

        fun errorException(error: Throwable, message: String) {
            Log.e(tag, message, error)
        }
    }
}
