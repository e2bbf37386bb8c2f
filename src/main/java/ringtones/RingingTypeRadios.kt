package ringtones

import android.widget.CompoundButton
import android.widget.RadioButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/**
 * Makes [type] ("RINGING_TYPE_SYSTEM", "RINGING_TYPE_AUDIO" or "RINGING_TYPE_VIDEO") the ringing
 * type of the ringtone page: the other two radios are unchecked (they stand in no RadioGroup), a
 * preview stops, the path the former type held is dropped (custom audio then needs a file picked),
 * and the page shows what that type needs.
 */
fun selectRingingType(activity: RingtoneSettingActivity, type: String) {
    activity.ringingType = type
    activity.ringtonePath = ""
    activity.resetPlayback()
    for ((id, radioType) in RADIOS) {
        val radio = activity.findViewById<RadioButton>(id) ?: continue
        if (radio.isChecked != (radioType == type)) radio.isChecked = radioType == type
    }
    activity.updateSelectionViews()
    activity.updateIssues()
}

private val RADIOS = listOf(
    R.id.system_sound to "RINGING_TYPE_SYSTEM",
    R.id.audio_sound to "RINGING_TYPE_AUDIO",
    R.id.video_sound to "RINGING_TYPE_VIDEO",
)

/** The "custom audio" radio of the ringtone page. */
class AudioRadioListener(private val activity: RingtoneSettingActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked && activity.ringingType != "RINGING_TYPE_AUDIO") selectRingingType(activity, "RINGING_TYPE_AUDIO")
    }
}

/** The "video sound" radio of the ringtone page (shown when the contact has a video). */
class VideoRadioListener(private val activity: RingtoneSettingActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked && activity.ringingType != "RINGING_TYPE_VIDEO") selectRingingType(activity, "RINGING_TYPE_VIDEO")
    }
}
