/*
 * Handles a tap in a single-choice list dialog, with kind selecting the screen. Kind 0 sets up
 * AddProfileActivity's duration: indices 0 to 2 are fixed lengths, 3 starts a custom date range
 * and 4 a repeating weekday schedule. Any other kind stores the tapped backup frequency for
 * GoogleDriveBackup, logs an analytics event and closes the dialog.
 */
package app.dialog

import android.content.DialogInterface
import analytics.AnalyticsEvent
import app.inject.BaseActivity
import app.analytics.beVisibleIf
import app.analytics.executeSafely
import app.analytics.formatDate
import app.analytics.logDebug
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import java.util.Calendar
import com.zenvovo.phoneapp.R

internal class ItemSelectListener(
    private val items: List<Any?>,
    private val host: BaseActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = host as AddProfileActivity
                var label = items[which] as String
                activity.ui.durationText.text = label
                activity.ui.customField.beVisibleIf(which == 3)
                activity.ui.customHint.beVisibleIf(which == 3)
                activity.ui.repeatingProfile.beVisibleIf(which == 4)
                activity.selectedDurationLabel = label
                activity.selectedDurationIndex = which
                // Indices 3 and 4 clear the label so the active-for hint gets an empty value; the
                // hint is hidden anyway because the index exceeds 2.
                if (which != 0 && which != 1 && which != 2) {
                    label = ""
                    if (which != 4) {
                        // Custom duration starts from the current date
                        activity.resetSchedule()
                        // Start and end are both set from the current moment, and startDate is
                        // cleared so a time must be chosen again.
                        val now = Calendar.getInstance()
                        activity.startTime = now
                        activity.startDate = null
                        activity.endTime = now!!
                        activity.ui.titleView.text =
                            activity.startTime?.timeInMillis?.formatDate("dd MMM yyyy")
                    } else {
                        activity.ui.repeatOptions.weekdayPicker.clearSelection()
                    }
                } else {
                    activity.resetSchedule()
                    // Fixed choices map to minutes: index 0 is 30, 1 is 60 and 2 is 300.
                    val minutes = when (which) {
                        0 -> 30
                        1 -> 60
                        else -> 300
                    }
                    logDebug("Minutes - $minutes")
                    activity.durationMinutes = minutes
                }
                activity.ui.timeHint.text = activity.getString(R.string.active_for_format, label)
                activity.ui.timeHint.beVisibleIf(which <= 2)
            }

            else -> {
                val activity = host as GoogleDriveBackup
                // Items hold numbers; the value is truncated to Int and used both in the event
                // name, e.g. 7 gives BACKUP_FREQUENCY_7, and as the stored preference.
                val frequency = (items[which] as Number).toInt()
                val eventName = "BACKUP_FREQUENCY_$frequency"
                executeSafely(AnalyticsEvent(eventName, 1))
                val prefs = activity.backupPrefs().inner
                val editor = prefs.edit()
                editor.putInt("BACKUP_FREQUENCY", frequency)
                editor.commit()
                editor.apply()
                activity.updateFrequencySummary()
                activity.backupPrefs().notifyChanged()
                dialog!!.dismiss()
            }
        }
    }

}
