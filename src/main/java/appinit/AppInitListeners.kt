package appinit

import android.app.Application
import com.zenvovo.phoneapp.AppClass
import core.AppContextHolder
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Work that waits for the Application: listeners queued here get the application once it is
 * running ([runPending] hands over and removes them; the application calls it from onCreate, and
 * a listener queued after that runs at once). [application] is the running application, or null
 * before it starts.
 */
object AppInitListeners {

    @JvmStatic
    val listeners: ConcurrentLinkedQueue<(Application) -> Unit> = ConcurrentLinkedQueue()

    /** The same queue, typed with the JVM function interface for the callers that name it so. */
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    @JvmStatic
    val queue: ConcurrentLinkedQueue<kotlin.jvm.functions.Function1<Application, Unit>>
        get() = listeners as ConcurrentLinkedQueue<kotlin.jvm.functions.Function1<Application, Unit>>

    @JvmStatic
    val application: AppClass?
        get() = AppContextHolder.application

    /** Runs [listener] with the application now when it is running, otherwise once it starts. */
    @JvmStatic
    fun add(listener: (Application) -> Unit) {
        val app = application
        if (app != null) listener(app) else {
            listeners.add(listener)
            application?.let { runPending(it) }
        }
    }

    /** Hands every queued listener the application, in order, and empties the queue. */
    @JvmStatic
    fun runPending(application: Application) {
        while (true) {
            val listener = listeners.poll() ?: break
            listener(application)
        }
    }
}
