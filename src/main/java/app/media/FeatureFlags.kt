package app.media

import com.google.android.exoplayer2.util.Util

/** Timestamp arithmetic for the media code (the scaling ExoPlayer's Util does). */
object FeatureFlags {

    /** [timestamp] * [multiplier] / [divisor], without overflow where it can be helped. */
    @JvmStatic
    fun scale(timestamp: Long, multiplier: Long, divisor: Int): Long =
        Util.scaleLargeTimestamp(timestamp, multiplier, divisor.toLong())
}
