package app.dialog

import android.app.TimePickerDialog
import android.widget.TextView
import android.widget.TimePicker
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import java.text.DateFormat
import java.util.Calendar

/**
 * The time picked for a custom profile on the edit screen: kept in the screen's time calendar (on
 * the minute) and shown in its time field.
 */
internal class EditProfileTimeListener(
    private val activity: EditProfileActivity
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val picked = (activity.timeCalendar ?: Calendar.getInstance()).apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        activity.timeCalendar = picked
        activity.findViewById<TextView>(R.id.edit_profile_time)?.text =
            DateFormat.getTimeInstance(DateFormat.SHORT).format(picked.time)
    }
}
