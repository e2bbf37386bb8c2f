package app.playcore

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.Locale

/** Logs under the "PlayCore" tag, each message after [prefix] (the service the messages are about). */
class PlayLogger(tag: String) {
    @JvmField
    val prefix: String = "UID: [${android.os.Process.myUid()}]  PID: [${android.os.Process.myPid()}] $tag : "

    /** Logs [format] with [args] at INFO, when the tag allows it. */
    fun log(format: String, vararg args: Any?) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, format(prefix, format, arrayOf(*args)))
        }
    }

    companion object {
        const val TAG = "PlayCore"

        /** [prefix] then [format] filled with [args]; a format that does not fit lists the args after it. */
        @JvmStatic
        fun format(prefix: String, format: String, args: Array<out Any?>): String {
            val text = if (args.isEmpty()) format else try {
                String.format(Locale.US, format, *args)
            } catch (e: java.util.IllegalFormatException) {
                format + " [" + args.joinToString(", ") + "]"
            }
            return prefix + text
        }
    }
}

/** Where the requests to the Play Store's update service run: one background thread, in order. */
class ServiceConnector(private val name: String) {
    private val thread: HandlerThread by lazy {
        HandlerThread("PlayCore-$name").also { it.start() }
    }

    private val handler: Handler by lazy { Handler(thread.looper) }

    fun handler(): Handler = handler
}

/**
 * Runs [request] on the connector's thread; a request that throws fails [errorSource] (and
 * [resultSource], when that is another task) with the exception instead of leaving them pending.
 */
class ServiceTaskRunnable(
    val connector: ServiceConnector,
    val errorSource: TaskCompletionSource<*>,
    val resultSource: TaskCompletionSource<*>,
    val request: Runnable
) : Runnable {
    override fun run() {
        try {
            request.run()
        } catch (e: Exception) {
            errorSource.trySetException(e)
            if (resultSource !== errorSource) resultSource.trySetException(e)
        }
    }
}
