/*
 * Runnable that switches on its type code to one of six tasks, casting target and argument to the
 * types that task expects. The tasks are: applying a playback-info update to a player, reporting a
 * network event to a metrics session, running a task and then scheduling the next one on an
 * executor, forwarding batch progress, forcing a transport upload while a latch waits, and storing
 * a last stream token. Every type above 4 falls to the last branch. A mismatched target or
 * argument throws ClassCastException when run.
 */
package app.callbacks2

import android.media.metrics.NetworkEvent
import android.util.Log
import com.google.android.exoplayer2.util.Assertions as Checks
import crashreports.ReportQueue
import localstore.LocalDataStore
import com.google.android.exoplayer2.analytics.MediaMetricsListener as MetricsListener
import com.google.android.datatransport.Priority
import transportlog.Logging
import transportruntime.TransportImpl
import transportruntime.TransportRuntime
import java.util.concurrent.CountDownLatch

class MultiTaskRunnable(
    val type: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val player = target as PlayerImpl
                val message = argument as PlayerInternal.InfoUpdate

                // Acknowledged operations are subtracted first. The update is applied only once
                // the pending count reaches 0; earlier messages only record a requested
                // discontinuity and its reason.
                player.pendingOperationAcks -= message.operationAcks
                val pendingOperations = player.pendingOperationAcks
                if (message.hasPositionDiscontinuity) {
                    player.pendingDiscontinuityReason = message.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (pendingOperations == 0) {
                    val newTimeline = message.snapshot.timeline
                    var positionDiscontinuity = true
                    val oldPositionUs: Long
                    if (!player.currentSnapshot.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // A non-empty timeline must be a ConcatTimeline with one child per holder
                        // snapshot, or checkState throws. Each child is copied into its holder in
                        // order.
                        val timelines = (newTimeline as ConcatTimeline).timelines
                        Checks.checkState(timelines.size == player.holderSnapshots.size)
                        for (i in timelines.indices) {
                            player.holderSnapshots[i].timeline = timelines[i]
                        }
                    }
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the new snapshot is in the same
                        // period and its discontinuity position equals the current position.
                        if (message.snapshot.periodId == player.currentSnapshot.periodId &&
                            message.snapshot.discontinuityPositionUs == player.currentSnapshot.positionUs
                        ) {
                            // Position did not change.
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // Outside ads, the position is shifted into window time. Example: a
                            // discontinuity position of 2,000,000 µs in a period whose
                            // positionInWindowUs is 500,000 gives 2,500,000. Ads and empty
                            // timelines use the raw position.
                            if (!newTimeline.isEmpty() && !message.snapshot.periodId.isAd()) {
                                val snapshot = message.snapshot
                                val startPositionUs = snapshot.discontinuityPositionUs
                                newTimeline.getPeriodByUid(
                                    snapshot.periodId.periodUid, player.period
                                )
                                oldPositionUs = (startPositionUs
                                        + player.period.positionInWindowUs
                                        )
                            } else {
                                oldPositionUs = message.snapshot.discontinuityPositionUs
                            }
                        } else {
                            // Without a real discontinuity, this fixed constant is passed on as
                            // the position.
                            oldPositionUs = -9223372036854775807L
                        }
                    } else {
                        positionDiscontinuity = false
                        oldPositionUs = -9223372036854775807L
                    }
                    // The flag is cleared on every path before notifying, so the next message
                    // starts without a pending discontinuity.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        message.snapshot,
                        1,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        oldPositionUs
                    )
                }
            }
            1 -> {
                val reporter = target as MetricsListener
                val event = argument as NetworkEvent
                reporter.playbackSession.reportNetworkEvent(event)
            }
            2 -> {
                val task = target as Runnable
                val resourceClosure = argument as java.util.concurrent.Executor
                try {
                    task.run()
                } finally {
                    // scheduleNext runs in finally, so it still happens when the task throws.
                    resourceClosure.scheduleNext()
                }
            }
            3 -> {
                // The target must also implement OnProgressCallback; it is cast to that type
                // before the requests and progress values are reported.
                val event = target as com.facebook.GraphRequestBatch.Callback
                val ctx = argument as com.facebook.ProgressOutputStream
                (event as com.facebook.GraphRequestBatch.OnProgressCallback).onBatchProgress(ctx.requests, ctx.batchProgress, ctx.maxProgress)
            }
            4 -> {
                val requester = target as ReportQueue
                val latch = argument as CountDownLatch
                try {
                    val transport = requester.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl is uploaded: its context is re-prioritized to HIGHEST
                    // and an upload is requested for it. Any other transport only logs a warning
                    // when that tag is loggable.
                    if (transport is TransportImpl) {
                        val context = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.upload(context, 1)
                    } else {
                        val tag = Logging.getTag("ForcedSender")
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (e: Exception) {
                    // ignored
                }
                // Exceptions are swallowed, so the latch is counted down after both outcomes and a
                // waiting thread is released.
                latch.countDown()
            }
            else -> {
                val optStorage = target as LocalDataStore
                val optRecord = argument as com.google.protobuf.ByteString
                optStorage.mutationQueue.setLastStreamToken(optRecord)
            }
        }
    }
}
