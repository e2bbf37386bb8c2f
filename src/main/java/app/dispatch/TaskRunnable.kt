package app.dispatch

import app.perf.transport.EventUploader

/** Runs a queued step on [target] with [argument]: kind 1 (the only one) sends an event through an EventUploader. */
class TaskRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as EventUploader).dispatch(argument)
        }
    }
}
