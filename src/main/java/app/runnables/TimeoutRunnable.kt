package app.runnables

import androidx.work.WorkInfo
import app.scheduling.DelayedTaskTracker
import app.work.WorkToken

/**
 * Kind 1: a tracked work outlived its time limit ([DelayedTaskTracker]): the work of the token is
 * stopped with the timeout reason.
 */
class TimeoutRunnable(private val kind: Int, private val target: Any, private val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val limiter = target as DelayedTaskTracker
                limiter.tracker.stopWork(argument as WorkToken, WorkInfo.STOP_REASON_TIMEOUT)
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
