package rules

import android.net.Uri

/**
 * How a ringing call should ring under the active sound profile: the ringtone to play (null plays
 * the silent asset), the volume as a fraction of the ring stream, and whether to vibrate. Built by
 * app.profiles.CallProfileBuilder.toCallProfile() or directly for a rejected call.
 */
class CallProfileBuilder {
    var ringtoneUri: Uri? = null
    var volume: Float = 1f
    var vibrate: Boolean = true
}
