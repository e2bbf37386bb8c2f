package app.extract

/** What a stream's header tells: its [sampleRate] in Hz and its length in [totalSamples]. */
class StreamInfo(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long) {
    /** The length in microseconds (0 when the rate is unknown). */
    fun durationUs(): Long = if (sampleRate <= 0) 0L else totalSamples * 1_000_000L / sampleRate
}
