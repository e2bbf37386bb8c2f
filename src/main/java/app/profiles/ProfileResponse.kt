package app.profiles

/**
 * A profile as the add-profile form fills it in, before it is stored: the form's values under the
 * form's names. [toProfile] gives the stored row ([CallProfileBuilder]); [duration] is in minutes,
 * [time] the custom end (or, for a repeating profile, the window's end), [repeatDays] a JSON array
 * of day names, [extra] the chosen icon.
 */
class ProfileResponse(var id: Int) {
    var name: String = ""
    var timeType: String? = null
    var duration: Int = 0
    var time: Long = 0
    var repeatDays: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var action: String = ""
    var rejectMessage: String? = null
    var rejectType: String? = null
    var ringtoneUri: String? = null
    var volume: Int = 0
    var vibrate: Boolean = true
    var timeLabel: String = ""
    var extra: Int = 0

    /** The row to store; a new profile (id 0) starts switched off. */
    fun toProfile(): CallProfileBuilder = CallProfileBuilder(
        id = id,
        name = name,
        minutes = duration,
        time = time,
        action = action,
        message = timeLabel,
        active = false,
        timeType = timeType,
        days = repeatDays,
        startTime = startTime,
        endTime = endTime,
        rejectType = rejectType,
        rejectMessage = rejectMessage,
        volume = volume,
        ringtoneUri = ringtoneUri,
        vibrateCalls = vibrate,
        iconId = extra,
    )
}
