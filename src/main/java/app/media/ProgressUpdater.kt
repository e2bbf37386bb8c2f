package app.media

import app.playback.AudioPlayerFragment
import java.util.concurrent.TimeUnit

/**
 * A timed tick whose work is chosen by [kind]. Kind 1, the audio player sheet: shows the playing
 * position on the seek bar and as "mm:ss", then runs again after 500 ms while it plays.
 */
class ProgressUpdater(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val sheet = target as AudioPlayerFragment
                val player = sheet.mediaPlayer ?: return
                val position = player.currentPosition.toLong()
                sheet.mSeekBar.progress = position.toInt()
                val minutes = TimeUnit.MILLISECONDS.toMinutes(position)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(minutes)
                sheet.mCurrentProgressTextView.text = String.format(sheet.mTimerFormat, minutes, seconds)
                if (sheet.isPlaying) sheet.scheduleProgressUpdate()
            }
        }
    }
}
