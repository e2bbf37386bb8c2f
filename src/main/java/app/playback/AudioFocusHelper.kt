package app.playback

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/** Joins a focus request to the listener told of focus changes. */
object AudioFocusHelper {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun attachListener(builder: AudioFocusRequest.Builder, listener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequest.Builder =
        builder.setOnAudioFocusChangeListener(listener)
}

/** The sheet leaving the foreground pauses a sound that plays (the player and position stay). */
fun AudioPlayerFragment.handlePause() {
    if (isPlaying) pausePlayback()
}
