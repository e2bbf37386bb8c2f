package app.mediacore

import androidx.media3.common.VideoFrameProcessingException

/** A processor of video frames; its [Listener] hears when processing fails. */
interface FrameProcessor {
    interface Listener {
        fun onError(exception: VideoFrameProcessingException)
    }
}
