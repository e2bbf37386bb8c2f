package app.mediacore

import androidx.media3.common.Player

/** A snapshot of a player's state handed to [PlayerEvents.Listener]s. */
data class PlaybackInfo(
    val playbackState: Int = Player.STATE_IDLE,
    val playWhenReady: Boolean = false,
    val positionMs: Long = 0L,
    val isLoading: Boolean = false,
)
