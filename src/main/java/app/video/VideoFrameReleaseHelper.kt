package app.video

import android.view.Display

/**
 * A handle on ExoPlayer's frame-release helper ([helper]) for the display listener that keeps its
 * vsync timing: the library keeps the listener type and the vsync fields to itself, so the fields
 * are read and written by name.
 */
class VideoFrameReleaseHelper(val helper: com.google.android.exoplayer2.video.VideoFrameReleaseHelper) {

    /** Duration of one display refresh, in ns (C.TIME_UNSET when unknown). */
    var vsyncDurationNs: Long
        get() = field("vsyncDurationNs").getLong(helper)
        set(value) = field("vsyncDurationNs").setLong(helper, value)

    /** How long before a vsync a frame is released, in ns (C.TIME_UNSET when unknown). */
    var vsyncOffsetNs: Long
        get() = field("vsyncOffsetNs").getLong(helper)
        set(value) = field("vsyncOffsetNs").setLong(helper, value)

    private fun field(name: String) =
        com.google.android.exoplayer2.video.VideoFrameReleaseHelper::class.java.getDeclaredField(name)
            .also { it.isAccessible = true }

    interface DisplayHelper {
        /** Told when the default display changes (null when it cannot be read). */
        interface Listener {
            fun onDefaultDisplayChanged(display: Display?)
        }
    }
}
