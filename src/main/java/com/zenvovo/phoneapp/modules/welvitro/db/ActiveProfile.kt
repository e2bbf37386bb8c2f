package com.zenvovo.phoneapp.modules.welvitro.db

import android.content.Context
import android.media.AudioManager
import app.profiles.CallProfileBuilder
import core.AppContextHolder

/**
 * The active sound profile as the call services read it ([WelviTroDb.getActiveRule] and
 * [WelviTroDb.getCallProfile]): [active] is 1 for an active profile, [endTime] / [expiresAt] the
 * instant it stops applying (0 when none is set), [rejectMessage] the reply text ("" for none).
 */
class ActiveProfile(val profile: CallProfileBuilder) {
    val id: Int get() = profile.id
    val active: Int get() = if (profile.active) 1 else 0
    val endTime: Long get() = profile.endTime ?: 0L
    val expiresAt: Long get() = endTime
    val action: String? get() = profile.action
    val rejectType: String? get() = profile.rejectType
    val subAction: String? get() = profile.rejectType
    val rejectMessage: String get() = profile.rejectMessage ?: ""

    /** The ring override this profile imposes on a ringing call. */
    fun toCallProfile(): rules.CallProfileBuilder = profile.toCallProfile()

    /**
     * Applies a ring-managing profile to the system ringer, for the service that lets the system
     * ring: the ring-stream volume it sets (0 silences the ringer, vibrating or not as the profile
     * says). Any failure (no access to do-not-disturb) leaves the ringer as it was.
     */
    fun markUsed() {
        val context = AppContextHolder.context ?: return
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
        try {
            val max = audio.getStreamMaxVolume(AudioManager.STREAM_RING)
            val volume = profile.volume.coerceIn(0, max)
            if (volume == 0) {
                audio.ringerMode =
                    if (profile.vibrateCalls) AudioManager.RINGER_MODE_VIBRATE else AudioManager.RINGER_MODE_SILENT
            } else {
                audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
                audio.setStreamVolume(AudioManager.STREAM_RING, volume, 0)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
