package app.backup

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Ringtones of the phone: the default one, a SIM's own one (stored by phone-account handle id
 * under "sim_ringtone_<id>" in the default preferences), titles, and whether a uri is a system
 * ringtone (played through RingtoneManager) or a file (played through the media player).
 */
class RingtoneUtils(private val context: Context, private val joltPreference: JoltPreference) {

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)

    /** The phone's ringtone, or the system's default-ringtone uri when none is set. */
    fun defaultRingtoneUri(): Uri =
        try {
            RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        } catch (e: Exception) {
            null
        } ?: Settings.System.DEFAULT_RINGTONE_URI

    fun getDefaultRingtoneUri(): Uri = defaultRingtoneUri()
    fun defaultUri(): Uri = defaultRingtoneUri()
    fun defaultRingtone(): Uri = defaultRingtoneUri()

    /** The ringtone chosen for the SIM with [handleId], or the default one. */
    fun uriFor(handleId: String): Uri {
        val saved = prefs.getString(simKey(handleId), null)
        return if (saved.isNullOrEmpty()) defaultRingtoneUri() else Uri.parse(saved)
    }

    /** Stores the ringtone of the SIM with [handleId]; null forgets it. */
    fun setUriFor(handleId: String, uri: Uri?) {
        prefs.edit().apply {
            if (uri == null) remove(simKey(handleId)) else putString(simKey(handleId), uri.toString())
        }.apply()
    }

    private fun simKey(handleId: String) = "sim_ringtone_$handleId"

    /** The ringtone's title as the system shows it, or null when it can't be read. */
    fun titleFor(uri: Uri?): String? {
        if (uri == null) return null
        return try {
            if (!isSystemUri(uri)) {
                uri.lastPathSegment
            } else {
                RingtoneManager.getRingtone(context, uri)?.getTitle(context)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getTitle(uri: Uri?): String? = titleFor(uri)

    /** True for content uris of the media store or of the settings (system ringtones). */
    fun isSystemUri(uri: Uri?): Boolean {
        if (uri == null) return false
        if (uri.scheme != "content") return false
        val authority = uri.authority ?: return false
        return authority == "media" || authority == Settings.AUTHORITY ||
            authority.startsWith("media") || authority.contains("ringtone")
    }

    fun isSystemRingtone(uri: Uri?): Boolean = isSystemUri(uri)
}
