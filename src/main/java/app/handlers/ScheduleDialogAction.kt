package app.handlers

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import java.util.Calendar

/**
 * Fills the note screen's reminder dialog (kind 1): [labels] are the choices, the first
 * [timestamps].size of them pair up with those times; the one after them is "custom time", which
 * asks for a date and then a time. A choice sets the note's reminder time and redraws it.
 */
class ScheduleDialogAction(
    private val activity: NotesActivity,
    private val labels: List<String>,
    private val timestamps: List<Long>,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(builder: Any?) {
        when (kind) {
            1 -> {
                builder as MaterialAlertDialogBuilder
                builder.setItems(labels.toTypedArray()) { dialog, which ->
                    dialog.dismiss()
                    if (which in timestamps.indices) {
                        setReminder(timestamps[which])
                    } else {
                        pickCustomTime()
                    }
                }
                builder.setNegativeButton(activity.getString(R.string.action_cancel)) { dialog, _ -> dialog.dismiss() }
            }
            else -> throw IllegalArgumentException("Unknown schedule dialog $kind")
        }
    }

    private fun setReminder(time: Long) {
        activity.note.reminderTime = time
        activity.updateReminderView()
    }

    private fun pickCustomTime() {
        val chosen = Calendar.getInstance()
        DatePickerDialog(activity, { _, year, month, day ->
            chosen.set(year, month, day)
            TimePickerDialog(activity, { _, hour, minute ->
                chosen.set(Calendar.HOUR_OF_DAY, hour)
                chosen.set(Calendar.MINUTE, minute)
                chosen.set(Calendar.SECOND, 0)
                chosen.set(Calendar.MILLISECOND, 0)
                setReminder(chosen.timeInMillis)
            }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), false).show()
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH)).show()
    }
}
