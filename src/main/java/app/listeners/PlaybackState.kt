package app.listeners

import com.google.android.exoplayer2.Player

/**
 * A player's playback snapshot handed to its listeners: [value] is the Player.STATE_* playback
 * state; the player is playing when it is ready, asked to play and not suppressed.
 */
data class PlaybackState(
    @JvmField val value: Int = Player.STATE_IDLE,
    @JvmField val playWhenReady: Boolean = false,
    @JvmField val suppressionReason: Int = Player.PLAYBACK_SUPPRESSION_REASON_NONE,
) {
    fun isPlaying(): Boolean =
        value == Player.STATE_READY && playWhenReady && suppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE
}
