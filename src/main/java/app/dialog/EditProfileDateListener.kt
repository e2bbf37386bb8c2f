package app.dialog

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import java.text.DateFormat
import java.util.Calendar

/**
 * The date picked for a custom profile on the edit screen: kept in the screen's date calendar and
 * shown in its date field.
 */
internal class EditProfileDateListener(
    private val activity: EditProfileActivity
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val picked = (activity.dateCalendar ?: Calendar.getInstance()).apply { set(year, month, dayOfMonth) }
        activity.dateCalendar = picked
        activity.findViewById<TextView>(R.id.edit_profile_date)?.text = DateFormat.getDateInstance().format(picked.time)
    }
}
