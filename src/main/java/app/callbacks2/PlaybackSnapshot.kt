package app.callbacks2

/** The parts of a player's playback state that the listener events carry. */
data class PlaybackSnapshot(
    val playbackState: Int,
    val playWhenReady: Boolean,
    val suppressionReason: Int,
)
