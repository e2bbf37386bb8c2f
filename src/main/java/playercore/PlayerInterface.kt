package playercore

import com.google.android.exoplayer2.Player

/** The player as the app's event dispatchers see it. */
interface PlayerInterface : Player {
    /** A player listener; the dispatchers also hand it the playback state before the play flag. */
    interface Listener : Player.Listener {
        @Suppress("DEPRECATION")
        fun onPlayerStateChanged(playbackState: Int, playWhenReady: Boolean) {
            onPlayerStateChanged(playWhenReady, playbackState)
        }
    }
}
