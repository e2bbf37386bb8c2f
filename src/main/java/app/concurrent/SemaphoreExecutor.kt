package app.concurrent

import app.callbacks.MixedRunnable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/**
 * Runs tasks on [delegate] with at most [concurrency] of them at a time. Each running task holds a
 * permit of [semaphore]; the permit goes back when the task returns (MixedRunnable kind 3) and the
 * next queued task is started.
 */
class SemaphoreExecutor(private val delegate: Executor, concurrency: Int) : Executor {
    val semaphore = Semaphore(concurrency, true)
    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun execute(command: Runnable) {
        queue.offer(command)
        startQueued()
    }

    private fun startQueued() {
        while (semaphore.tryAcquire()) {
            val next = queue.poll()
            if (next == null) {
                semaphore.release()
                // A task queued between the poll and the release would otherwise wait.
                if (queue.isEmpty()) return else continue
            }
            delegate.execute {
                try {
                    MixedRunnable(3, this, next).run()
                } finally {
                    startQueued()
                }
            }
        }
    }
}
