package app.callbacks2

import android.media.metrics.PlaybackSession
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.exoplayer2.analytics.MediaMetricsListener

/** Uploads the pending events of [transportContext] now (attempt [attemptNumber]), with no completion callback. */
fun Uploader.upload(transportContext: TransportContext, attemptNumber: Int) {
    upload(transportContext, attemptNumber) {}
}

/**
 * The platform metrics session that a MediaMetricsListener reports to (a private field of the
 * library class, read by name: there is no public getter).
 */
val MediaMetricsListener.playbackSession: PlaybackSession
    get() {
        val field = MediaMetricsListener::class.java.getDeclaredField("playbackSession")
        field.isAccessible = true
        return field.get(this) as PlaybackSession
    }

/**
 * Starts the next queued task of Room's serial transaction executor (androidx.room.TransactionExecutor,
 * a Kotlin-internal class whose scheduleNext() is public in its bytecode), called by name.
 */
fun java.util.concurrent.Executor.scheduleNext() {
    javaClass.getMethod("scheduleNext").invoke(this)
}

/** The request batch whose upload a ProgressOutputStream reports on (a private field of the SDK class, read by name). */
val com.facebook.ProgressOutputStream.requests: com.facebook.GraphRequestBatch
    get() {
        val field = com.facebook.ProgressOutputStream::class.java.getDeclaredField("requests")
        field.isAccessible = true
        return field.get(this) as com.facebook.GraphRequestBatch
    }
