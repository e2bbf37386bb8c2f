package app.backup

import android.content.Context
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import core.AppContextHolder

/**
 * The call-waiting sound: "CALL_WAITING_DEFAULT_SOUND", "CALL_WAITING_BEEP_SOUND" or
 * "CALL_WAITING_NO_SOUND", stored under "call_waiting_sound", each played from an asset file.
 */
class SoundState(private val joltPreference: JoltPreference) {

    /** Tests may set the context; otherwise the Application's is used. */
    var context: Context? = null

    private fun prefs() = (context ?: AppContextHolder.context)?.let {
        PreferenceManager.getDefaultSharedPreferences(it)
    }

    var callWaitingSound: String
        get() = prefs()?.getString(KEY, DEFAULT_SOUND) ?: DEFAULT_SOUND
        set(value) {
            prefs()?.edit()?.putString(KEY, value)?.apply()
        }

    /** The asset to play for the current choice, or null for no sound. */
    fun currentAsset(): String? =
        callWaitingSound.let { if (it == NO_SOUND) null else assetFileName(it) }

    companion object {
        const val KEY = "call_waiting_sound"
        const val DEFAULT_SOUND = "CALL_WAITING_DEFAULT_SOUND"
        const val BEEP_SOUND = "CALL_WAITING_BEEP_SOUND"
        const val NO_SOUND = "CALL_WAITING_NO_SOUND"

        /** The asset path (under assets/) of a sound choice; the default for anything unknown. */
        @JvmStatic
        fun assetFileName(sound: String): String = when (sound) {
            BEEP_SOUND -> "mp3/call_waiting_beep.mp3"
            NO_SOUND -> "mp3/silent.mp3"
            else -> "mp3/call_waiting_default.mp3"
        }
    }
}
