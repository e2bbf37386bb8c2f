package app.callbacks2

import androidx.media3.exoplayer.source.MediaSource

/**
 * The media sources of a playlist and the listener of their DRM events. [EventForwarder] passes a
 * source's events on, with the window index and period the source has in this list.
 */
class SourceList(val eventListener: DrmEventListener) {

    /** Hears the DRM events of the list's sources. */
    interface DrmEventListener {
        fun onDrmKeysLoaded(windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId?)

        fun onDrmKeysRemoved(windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId?)
    }

    /** Forwards the events of one source to [owner]'s listener. */
    class EventForwarder(val owner: SourceList)
}
