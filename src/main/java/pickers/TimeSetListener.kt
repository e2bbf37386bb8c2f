package pickers

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import java.util.Calendar

/** The time picked for the edited profile: stored in its calendar, and the time fields redrawn. */
class TimeSetListener(private val activity: EditProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val calendar = activity.calendar ?: Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        activity.calendar = calendar
        activity.refreshTimeViews()
    }
}
