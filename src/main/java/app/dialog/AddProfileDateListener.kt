/*
 * Applies a date chosen in the picker to the activity's startTime calendar, shows it as "dd MMM
 * yyyy" in the title view and then assigns startTime to endTime.
 */
package app.dialog

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.analytics.formatDate
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import java.util.Calendar

internal class AddProfileDateListener(
    private val activity: AddProfileActivity
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        activity.startTime?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // DatePickerDialog gives a zero-based month, the same as Calendar.MONTH expects, so it is
        // stored unchanged.
        activity.startTime?.set(Calendar.MONTH, month)
        activity.startTime?.set(Calendar.YEAR, year)

        val date = activity.startTime?.timeInMillis?.formatDate("dd MMM yyyy")
        activity.ui.titleView.text = date

        activity.endTime = activity.startTime!!
    }

}
