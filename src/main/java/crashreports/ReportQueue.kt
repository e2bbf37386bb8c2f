package crashreports

import app.callbacks2.MultiTaskRunnable
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transport
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Sends crash reports through [transport]; [flushScheduledReportsIfAble] forces the scheduled ones
 * out at the highest priority and waits (up to [flushTimeoutMs]) for that to finish.
 */
class ReportQueue(val transport: Transport<ByteArray>, private val flushTimeoutMs: Long = 2_000L) {

    /** Queues one encoded report for upload. */
    fun enqueue(report: ByteArray) {
        transport.send(Event.ofData(report))
    }

    /** Uploads now on a separate thread (MultiTaskRunnable kind 4); true when it finished in time. */
    fun flushScheduledReportsIfAble(): Boolean {
        val latch = CountDownLatch(1)
        Thread(MultiTaskRunnable(4, this, latch), "ForcedSender").start()
        return try {
            latch.await(flushTimeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            false
        }
    }
}
