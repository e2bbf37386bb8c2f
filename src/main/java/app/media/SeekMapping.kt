package app.media

import com.google.android.exoplayer2.extractor.SeekMap

/** ExoPlayer's seek map (the duration of a stream and where a seek to a time starts reading). */
interface SeekMapping : SeekMap {

    /** The stream's duration in microseconds, or C.TIME_UNSET (-9223372036854775807) when unknown. */
    fun durationUs(): Long = getDurationUs()

    /** A stream that cannot be seeked: every seek starts at the beginning. */
    class Fixed(durationUs: Long) : SeekMap.Unseekable(durationUs), SeekMapping
}
