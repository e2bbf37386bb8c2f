package app.profiles

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import core.AppContextHolder
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A scheduled sound profile: one row of the `profile` table in WelviTroDb. The constructor takes
 * the columns in the order the DAO code reads them (id, name, minutes, time, action, message,
 * active, timeType, days, startTime, endTime, rejectType, rejectMessage, volume, ringtoneUri,
 * vibrateCalls, iconId). It travels between screens as the "profile" extra.
 *
 * action is "action_reject" (rejectType "action_reject_unknown" rejects only numbers that are not
 * saved contacts, "action_reject_all" every call, with [rejectMessage] sent as a reply when set)
 * or "action_manage_ringing" (ring with [ringtoneUri], "" for silent, at [volume], a ring-stream
 * index, vibrating or not). timeType is "time_fixed" ([minutes] from activation), "time_custom"
 * (until [time]) or "time_repeating" (on [days], a JSON array of day names such as
 * ["Monday","Friday"], between the times of day of [startTime] and [endTime]). When active,
 * [endTime] holds the instant the profile stops applying.
 */
@Parcelize
@Entity(tableName = "profile")
data class CallProfileBuilder(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var name: String? = null,
    var minutes: Int = 0,
    var time: Long = 0,
    var action: String? = null,
    var message: String? = null,
    var active: Boolean = false,
    var timeType: String? = null,
    var days: String? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var rejectType: String? = null,
    var rejectMessage: String? = null,
    var volume: Int = 0,
    var ringtoneUri: String? = null,
    var vibrateCalls: Boolean = true,
    var iconId: Int = 0,
) : Parcelable {

    /** The options sheet's name for [active]. */
    @IgnoredOnParcel
    val isActive: Boolean
        get() = active

    /** The options sheet's name for [timeType]. */
    @IgnoredOnParcel
    val scheduleType: String?
        get() = timeType

    /** When the profile stops applying, in epoch milliseconds (0 when no end is set). */
    @IgnoredOnParcel
    val expiresAt: Long
        get() = endTime ?: 0L

    /** The call service's name for [rejectType]. */
    @IgnoredOnParcel
    val subAction: String?
        get() = rejectType

    /** True when the profile rejects calls rather than changing how they ring. */
    fun isReject(): Boolean = action == ACTION_REJECT

    /**
     * The ring settings this profile imposes on a ringing call: its ringtone (none for a silent
     * profile), its volume (0..1 of the ring stream) and whether the phone vibrates.
     */
    fun toCallProfile(): rules.CallProfileBuilder = rules.CallProfileBuilder().also {
        it.ringtoneUri = ringtoneUri?.takeIf { uri -> uri.isNotEmpty() }?.let(Uri::parse)
        val max = (AppContextHolder.context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)
            ?.getStreamMaxVolume(AudioManager.STREAM_RING)?.takeIf { m -> m > 0 } ?: 7
        it.volume = volume.coerceIn(0, max).toFloat() / max
        it.vibrate = vibrateCalls
    }

    companion object {
        const val ACTION_REJECT = "action_reject"
        const val ACTION_MANAGE_RINGING = "action_manage_ringing"
        const val REJECT_UNKNOWN = "action_reject_unknown"
        const val REJECT_ALL = "action_reject_all"
        const val TIME_FIXED = "time_fixed"
        const val TIME_CUSTOM = "time_custom"
        const val TIME_REPEATING = "time_repeating"
    }
}
