package app.listeners

import app.callbacks.ForwardingOwner
import app.callbacks.`this$0` as forwardingOwner
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaSource

/**
 * The playlist that owns one of ExoPlayer's per-source event forwarders (MediaSourceList's
 * private ForwardingEventListener, seen through its public DrmSessionEventListener type), as the
 * copied forwarder callbacks here use it: the window index comes boxed out of a Pair.
 */
internal val DrmSessionEventListener.`this$0`: ForwardingPlaylist
    get() = ForwardingPlaylist(this.forwardingOwner)

internal class ForwardingPlaylist(owner: ForwardingOwner) {
    /** The player's analytics collector, the playlist's event listener. */
    val eventListener = BoxedDrmEvents(owner.eventListener)
}

/** DRM events of one media source handed to [collector]; the index must not be null. */
internal class BoxedDrmEvents(private val collector: AnalyticsCollector) {
    fun onDrmKeysRemoved(windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId?) =
        collector.onDrmKeysRemoved(windowIndex!!, mediaPeriodId)

    fun onDrmSessionManagerError(windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId?, error: Exception) =
        collector.onDrmSessionManagerError(windowIndex!!, mediaPeriodId, error)
}
