package com.zenvovo.phoneapp.ui.activities.notes

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import analytics.AnalyticsEvent
import app.analytics.logEvent
import app.data.NotesViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R
import note.Note
import java.util.Calendar

/**
 * Picks the reminder time of the note being written: a quick choice (in an hour, this evening,
 * tomorrow morning) or a date and time. The time goes into [Note.dueTime]; the note's alarm is
 * set when the note is saved (Note.insert / Note.update), and the editor shows the new time.
 */
class NoteReminderBottomSheet(
    private val givenNote: Note? = null,
    private val givenViewModel: NotesViewModel? = null,
) : BottomSheetDialogFragment() {

    // Rebuilt without arguments after a rotation or a restore, the sheet takes both from its editor.
    private val note: Note get() = givenNote ?: (requireActivity() as NotesActivity).note
    private val viewModel: NotesViewModel get() = givenViewModel ?: (requireActivity() as NotesActivity).viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val root = LinearLayout(context).apply {
            id = R.id.reminder_sheet
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            text = getString(R.string.setReminder)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setPadding(0, 0, 0, padding)
        })

        fun option(id: Int, label: Int, time: () -> Long?) {
            root.addView(TextView(context).apply {
                this.id = id
                text = getString(label)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(0, padding / 2, 0, padding / 2)
                setOnClickListener { time()?.let { setReminder(it) } }
            })
        }

        option(R.id.reminder_in_hour, R.string.reminder_in_hour) {
            System.currentTimeMillis() + 60 * 60 * 1000L
        }
        option(R.id.reminder_evening, R.string.reminder_evening) {
            at(if (hourNow() >= 18) 1 else 0, 18)
        }
        option(R.id.reminder_tomorrow, R.string.reminder_tomorrow) { at(1, 9) }
        option(R.id.reminder_pick, R.string.reminder_pick) {
            pickDateAndTime()
            null
        }
        return root
    }

    private fun hourNow(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    /** [daysAhead] days from today at [hour]:00. */
    private fun at(daysAhead: Int, hour: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, daysAhead)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun pickDateAndTime() {
        val context = requireContext()
        val now = Calendar.getInstance()
        DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                val picked = Calendar.getInstance().apply {
                    set(year, month, day, hour, minute, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                setReminder(picked.timeInMillis)
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Keeps [timeMillis] as the note's reminder when it lies ahead, then closes the sheet. */
    fun setReminder(timeMillis: Long) {
        if (timeMillis <= System.currentTimeMillis()) return
        note.dueTime = timeMillis
        note.reminderType = "REMINDER_TIME"
        note.reminderValue = timeMillis.toString()
        note.notified = false
        // The list shows the change once the editor saves the note.
        viewModel.notesUpdated.value = true
        logEvent(AnalyticsEvent("NR_REMINDER_SET"))
        (activity as? NotesActivity)?.updateReminderView()
        dismissAllowingStateLoss()
    }
}
