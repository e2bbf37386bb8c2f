package handlers

import android.widget.CompoundButton
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import ringtones.selectRingingType

/** Radios whose action is chosen by [kind]. Kind 1: the ringtone page's "system ringtone" radio. */
class SystemRadioListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            1 -> {
                val activity = target as RingtoneSettingActivity
                if (isChecked && activity.ringingType != "RINGING_TYPE_SYSTEM") selectRingingType(activity, "RINGING_TYPE_SYSTEM")
            }
        }
    }
}
