package app.dialog

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.widget.TimePicker
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import java.util.Calendar

// The daily window of a repeating profile on the add-profile screen: "from" and "to" are the
// screen's repeatStart and repeatEnd.

/** The start of the repeating window ([AddProfileActivity.repeatStart]). */
var AddProfileActivity.fromTime: Calendar?
    get() = repeatStart
    set(value) {
        repeatStart = value
    }

/** The end of the repeating window ([AddProfileActivity.repeatEnd]). */
var AddProfileActivity.toTime: Calendar?
    get() = repeatEnd
    set(value) {
        repeatEnd = value
    }

private fun Calendar.setTime(hourOfDay: Int, minute: Int) {
    set(Calendar.HOUR_OF_DAY, hourOfDay)
    set(Calendar.MINUTE, minute)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** The picked start time: stored in [fromTime] and shown in the "from" field. */
class FromTimeSetListener(private val activity: AddProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val calendar = activity.fromTime ?: Calendar.getInstance()
        calendar.setTime(hourOfDay, minute)
        activity.fromTime = calendar
        activity.ui.hintView.text = DateFormat.getTimeFormat(activity).format(calendar.time)
        activity.refreshIssues()
    }
}

/** The picked end time: stored in [toTime] and shown in the "to" field. */
class ToTimeSetListener(private val activity: AddProfileActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val calendar = activity.toTime ?: Calendar.getInstance()
        calendar.setTime(hourOfDay, minute)
        activity.toTime = calendar
        activity.ui.labelView.text = DateFormat.getTimeFormat(activity).format(calendar.time)
        activity.refreshIssues()
    }
}
