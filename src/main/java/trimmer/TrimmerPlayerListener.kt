package trimmer

import android.view.View
import com.google.android.exoplayer2.Player
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/**
 * The video trimmer's player events: the spinner goes once the video is ready, the position mark
 * shows while it plays, and the end of the video goes back to the selection's start.
 */
class TrimmerPlayerListener(private val trimmer: ActVideoTrimmer) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> trimmer.binding.progressCircular.visibility = View.GONE
            Player.STATE_ENDED -> {
                trimmer.player?.pause()
                trimmer.seekTo(trimmer.lastMinValue)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        trimmer.getProgressIndicator().visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
    }
}
