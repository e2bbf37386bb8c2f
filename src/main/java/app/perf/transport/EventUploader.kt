package app.perf.transport

import android.content.Context
import android.util.Log
import app.callbacks.CallbackRunnable
import app.dispatch.TaskRunnable
import app.perf.appstate.AppStateTracker
import app.perf.config.PerfConfig
import app.perf.proto.AppInfoMessage
import com.google.firebase.FirebaseApp
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Provider

/**
 * Uploads performance events. [initialize] sets it up on its [executor] (CallbackRunnable kind 6:
 * context, settings, throttle, transport, app info); events logged before that wait in
 * [pendingEvents] and are sent once it is done, each through TaskRunnable kind 1 ([dispatch]).
 */
class EventUploader(
    val app: PerfApp,
    val transportFactoryProvider: Provider<LogTransport.Sink>,
    val executor: ExecutorService = Executors.newSingleThreadExecutor(),
) : AppStateTracker.StateCallback {

    /** The Firebase app the events belong to. */
    class PerfApp(private val firebaseApp: FirebaseApp) {
        class Options(val applicationId: String)

        @Volatile
        var deleted = false

        fun ensureNotDeleted() {
            check(!deleted) { "FirebaseApp was deleted" }
        }

        val appContext: Context
            get() = firebaseApp.applicationContext

        /** The app id: the "google_app_id" string resource when the app has one, else its package name. */
        val options: Options
            get() {
                val ctx = appContext
                val id = ctx.resources.getIdentifier("google_app_id", "string", ctx.packageName)
                return Options(if (id != 0) ctx.getString(id) else ctx.packageName)
            }
    }

    /** An event as sent: the app's details and the event itself. */
    data class SentEvent(val appInfo: AppInfoMessage, val event: Any)

    lateinit var appContext: Context
    lateinit var packageName: String
    lateinit var config: PerfConfig
    lateinit var throttle: UploadThrottle
    lateinit var appStateTracker: AppStateTracker
    lateinit var transport: LogTransport
    lateinit var appInfoBuilder: AppInfoMessage.Builder

    val initialized = AtomicBoolean(false)
    val pendingEvents: Queue<Any> = ConcurrentLinkedQueue()

    @Volatile
    var foreground = false
        private set

    /** Sets the uploader up on its executor. */
    fun initialize() {
        executor.execute(CallbackRunnable(this, 6))
    }

    /** Sends [event] once set up; until then it waits in [pendingEvents]. */
    fun log(event: Any) {
        if (initialized.get()) executor.execute(TaskRunnable(1, this, event)) else pendingEvents.add(event)
    }

    /** Sends one event through the transport when the throttle allows it. */
    fun dispatch(event: Any) {
        if (!throttle.tryAcquire()) {
            Log.d("FirebasePerformance", "Rate limited (per device): $event")
            return
        }
        transport.log(SentEvent(appInfoBuilder.build(), event))
    }

    override fun onUpdateAppState(foreground: Boolean) {
        this.foreground = foreground
    }

    companion object {
        /** The process-wide uploader over the default Firebase app, sending to the log. */
        @JvmStatic
        val sharedInstance: EventUploader by lazy {
            EventUploader(PerfApp(FirebaseApp.getInstance()), Provider {
                LogTransport.Sink { source, event -> Log.d("FirebasePerformance", "[$source] $event") }
            })
        }
    }
}
