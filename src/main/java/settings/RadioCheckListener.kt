package settings

import android.widget.RadioGroup
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity

/**
 * The call-waiting sound choices: a checked radio becomes the screen's selectedSound (stored only
 * when the user saves), and a preview of the earlier choice stops.
 */
class RadioCheckListener(private val activity: CallWaitingSoundActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val sound = when (checkedId) {
            R.id.rb_beep -> "CALL_WAITING_BEEP_SOUND"
            R.id.rb_none -> "CALL_WAITING_NO_SOUND"
            else -> "CALL_WAITING_DEFAULT_SOUND"
        }
        if (sound != activity.selectedSound) {
            activity.releasePreview()
        }
        activity.selectedSound = sound
    }
}
