package app.rpc

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs a call again after a delay. [scheduledHandle] is the retry waiting to run, [pending] the
 * call it retries; the cancel task clears both.
 */
class RetryScheduler(private val executor: ScheduledExecutorService) {

    /** A retry task: whether it has started running or was cancelled. */
    class Task(private val action: Runnable) : Runnable {
        @Volatile
        var started = false
            private set

        @Volatile
        var cancelled = false
            internal set

        override fun run() {
            if (cancelled) return
            started = true
            action.run()
        }
    }

    /** A scheduled [task] and its future. */
    class Handle(val task: Task, private val future: ScheduledFuture<*>) {
        fun cancel() {
            task.cancelled = true
            future.cancel(false)
        }
    }

    @Volatile
    var scheduledHandle: Handle? = null

    @Volatile
    var pending: Any? = null

    /** Schedules [call] (kept as [pending]) to run [action] after [delayMs]. */
    fun schedule(call: Any?, delayMs: Long, action: Runnable) {
        pending = call
        val task = Task(action)
        scheduledHandle = Handle(task, executor.schedule(task, delayMs, TimeUnit.MILLISECONDS))
    }
}
