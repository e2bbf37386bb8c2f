package jolt

import app.backup.SoundState
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import javax.inject.Inject

/**
 * The call-waiting sound that MyCallService plays when a second call comes in during a call: its
 * choice is stored under "call_waiting_sound" in [preference], and each choice is an asset file
 * (the same ones [SoundState] names).
 */
class CallWaitingSound @Inject constructor(val preference: JoltPreference) {

    /** The chosen sound's name, the default sound when none is stored. */
    val selectedSound: String
        get() = preference.inner.getString(KEY, SoundState.DEFAULT_SOUND) ?: SoundState.DEFAULT_SOUND

    companion object {
        const val KEY = SoundState.KEY

        /** The asset path (under assets/) of a sound name. */
        @JvmStatic
        fun getAssetPath(soundName: String): String = SoundState.assetFileName(soundName)
    }
}
