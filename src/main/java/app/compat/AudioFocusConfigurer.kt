package app.compat

import android.media.AudioFocusRequest
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The focus behaviour of the app's sound previews: focus is granted now or not at all, and the
 * player pauses rather than ducks (its listener pauses on any loss).
 */
object AudioFocusConfigurer {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun configure(builder: AudioFocusRequest.Builder): AudioFocusRequest.Builder =
        builder.setAcceptsDelayedFocusGain(false).setWillPauseWhenDucked(true)
}
