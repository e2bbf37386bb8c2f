package app.media

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/** Builds the focus requests of the app's players: a full gain, as for music. */
object AudioFocusFactory {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun create(): AudioFocusRequest.Builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
}
