/*
 * Checks a time picked in the dialog and, only if it lies ahead of now, writes the hour and minute
 * into the activity's startDate, shows the formatted time and assigns startDate to endDate.
 */
package app.dialog

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.analytics.formatTime
import app.analytics.showToast
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import java.util.Calendar

internal class AddProfileTimeListener(
    private val activity: AddProfileActivity
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // The candidate uses today's date and the current seconds with the picked hour and minute,
        // so picking the current minute is rejected.
        val timeSet = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
        }.timeInMillis
        val currentTime = System.currentTimeMillis()

        // An invalid time shows the toast and leaves the stored dates untouched.
        if (timeSet <= currentTime) {
            activity.showToast(activity.getString(R.string.str_invalid_duration))
            return
        }

        activity.startDate?.set(Calendar.HOUR_OF_DAY, hourOfDay)
        activity.startDate?.set(Calendar.MINUTE, minute)
        activity.ui.valueView.text = activity.startDate?.let { activity.formatTime(it.timeInMillis) }

        activity.endDate = activity.startDate!!
    }

}
