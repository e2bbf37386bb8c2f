package app.mediagraph

/** A processor of video frames; its [Listener] hears when the input has ended. */
interface FrameProcessor {
    interface Listener {
        /** All frames have been processed. */
        fun onEnded()
    }
}
