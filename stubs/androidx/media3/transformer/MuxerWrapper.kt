// Stands in for androidx.media3.transformer.MuxerWrapper (media3-transformer is not served here): the
// members the app's copied muxer-timeout callback uses.
package androidx.media3.transformer

/**
 * Writes the exported tracks to the output; when no sample is written for
 * [maxDelayBetweenMuxerSamplesMs] milliseconds the export is aborted through [listener].
 */
class MuxerWrapper(
    @JvmField val listener: Listener,
    @JvmField val maxDelayBetweenMuxerSamplesMs: Long
) {
    /** Hears the muxer's failures. */
    fun interface Listener {
        fun onError(exportException: ExportException)
    }
}
