package app.notes

import android.content.DialogInterface
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

/**
 * The reminder choice of a note: [labels] are the shown entries and [choices] the matching
 * values at the same positions. A chosen value that is a delay in milliseconds (Long or Int) sets
 * the reminder that far from now; an absolute time (a Calendar or a Date) sets it to that time.
 * The reminder view is then redrawn and the dialog closed.
 */
class TimeItemClickHandler(
    private val labels: List<String>,
    private val activity: NotesActivity,
    private val choices: List<*>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which !in labels.indices) return
        val time = when (val choice = choices.getOrNull(which)) {
            is java.util.Calendar -> choice.timeInMillis
            is java.util.Date -> choice.time
            is Number -> System.currentTimeMillis() + choice.toLong()
            else -> return
        }
        activity.note.reminderTime = time
        activity.updateReminderView()
    }
}
