/*
 * Ties an ExoPlayer view's screen-on flag and an optional progress bar to playback. The bar shows
 * while buffering and hides when ready, when ended or on error, and errors also show a short
 * toast. The screen flag follows whichever of the state and isPlaying callbacks ran last.
 */
package app.analytics

import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.Player

class PlayerEventListener(private val playerView: PlayerView, private val loader: ProgressBar?) :
    Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Any state value not listed leaves the bar and the screen flag as they were.
        when(playbackState) {
            // Ready
            3 -> {
                loader?.run {
                    AppUtils.hideProgressBar(this)
                }
                playerView.keepScreenOn = true
            }

            // Buffering
            2 -> {
                loader?.run {
                    AppUtils.showProgressBar(this)
                }
                playerView.keepScreenOn = true
            }

            // Ended
            4 -> {
                loader?.run {
                    AppUtils.hideProgressBar(this)
                }
                playerView.keepScreenOn = false
            }

            // Idle
            1 -> {
                // Idle leaves the progress bar as it was.
                playerView.keepScreenOn = false
            }
        }
    }

    override fun onIsPlayingChanged(value: Boolean) {
        // Can turn the screen flag off while the state is still ready, e.g. on pause, or on again,
        // since the latest callback wins.
        playerView.keepScreenOn = value
    }

    override fun onPlayerError(error: PlaybackException) {
        loader?.run {
            AppUtils.hideProgressBar(this)
        }
        Toast.makeText(playerView.context, "Oops! Error occurred while playing media.", Toast.LENGTH_SHORT).show()
    }

}
