/*
 * Holds one timeout runnable per token, scheduled to run 90 minutes (5,400,000 ms) later, and
 * cancels it by token.
 */
package app.scheduling

import app.runnables.TimeoutRunnable
import app.timing.Scheduler
import app.work.RunnableScheduler
import app.work.TaskTracker
import app.work.Tracker
import app.work.WorkToken
import java.util.concurrent.TimeUnit

class DelayedTaskTracker(
    runnableScheduler: RunnableScheduler,
    tracker: TaskTracker
) {
    val scheduler: Scheduler = runnableScheduler
    val tracker: Tracker = tracker
    val runnables = mutableMapOf<WorkToken, Runnable>()
    val lock = Any()
    val timeoutMillis = TimeUnit.MINUTES.toMillis(90)

    fun schedule(token: WorkToken) {
        val runnable = TimeoutRunnable(1, this, token)

        synchronized(lock) {
            // Map access is locked, while scheduling happens outside the lock. Scheduling a token
            // again replaces its stored runnable.
            runnables.put(token, runnable)
        }

        scheduler.scheduleRunnable(runnable, timeoutMillis)
    }

    fun cancel(token: WorkToken) {
        val runnable = synchronized(lock) {
            runnables.remove(token)
        }
        // Cancelling an unknown token does nothing.
        runnable?.let { scheduler.cancelRunnable(it) }
    }

}
