/*
 * Handles four click actions picked by kind, casting owner to the screen that kind expects. Kind 0
 * opens the dialer's navigation drawer, 1 shows a reminder picker for a note, and 2 dismisses an
 * options fragment and reports OptionB; any other value opens the layout customization screen. The
 * reminder branch builds parallel lists of timestamps and labels and passes them to a
 * ScheduleDialogAction. That action fills a non-cancelable dialog builder before the dialog is
 * created and shown.
 */
package app.handlers

import android.content.Intent
import android.view.Gravity
import android.view.View
import app.analytics.AppUtils
import alerts.AlertDialogBuilder
import app.utils.ActivityUtils
import app.playback.OptionsFragment
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.layout.LayoutActivity
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
import java.util.Calendar
import com.zenvovo.phoneapp.R

class MenuClickDispatcher(
    val owner: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 ->
                // openDrawer
                (owner as DialerActivityv2).apply {
                    val drawer = binding.drawerLayout
                    drawer.openDrawer(Gravity.START)
                }

            1 ->
                // showNoteScheduler
                (owner as NotesActivity).apply {
                    // Falls back to a new View when nothing has focus, so hideKeyboard always
                    // receives a view.
                    AppUtils.hideKeyboard(this, this.currentFocus ?: View(this))

                    val timestamps = mutableListOf<Long>()
                    val labels = mutableListOf<String>()

                    // in one hour
                    val inOneHour = Calendar.getInstance().apply {
                        add(Calendar.HOUR_OF_DAY, 1)
                    }

                    // next day, 9 AM
                    val tomorrow = Calendar.getInstance().apply {
                        // Calendar.add on DAY_OF_WEEK moves the date forward by whole days. For
                        // example, a click at 22:30 on the 14th gives 09:00:00 on the 15th;
                        // milliseconds keep their current value because they are not reset.
                        add(Calendar.DAY_OF_WEEK, 1)
                        set(Calendar.HOUR_OF_DAY, 9)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }

                    // in seven days, 9 AM
                    val nextWeek = Calendar.getInstance().apply {
                        add(Calendar.DAY_OF_WEEK, 7)
                        set(Calendar.HOUR_OF_DAY, 9)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }

                    // Labels end up with one more entry than timestamps, because the fourth,
                    // custom time, has no precomputed timestamp. Index i lines up across both
                    // lists only for the first three.
                    timestamps.add(inOneHour.timeInMillis)
                    timestamps.add(tomorrow.timeInMillis)
                    timestamps.add(nextWeek.timeInMillis)

                    labels.add(getString(R.string.remind_in_one_hour_format, AppUtils.formatDate(this, inOneHour.timeInMillis)))
                    labels.add(getString(R.string.remind_tomorrow_format, AppUtils.formatDate(this, tomorrow.timeInMillis)))
                    labels.add(getString(R.string.remind_next_week_format, ActivityUtils.formatTime(this, nextWeek.timeInMillis)))
                    labels.add(getString(R.string.reminder_custom_time))

                    val scheduler = ScheduleDialogAction(this, labels, timestamps, 1)

                    AlertDialogBuilder(this, R.style.AlertDialogCustom).run {
                        setCancelable(false)
                        scheduler.invoke(this)
                        create()
                    }.show()

                }

            2 ->
                // dismiss / onOptionB
                (owner as OptionsFragment).apply {
                    // Dismisses before notifying. The listener is optional, and a null one means
                    // no callback.
                    dismiss()
                    listener?.onChoiceSelected(OptionsFragment.Choice.OptionB)
                }

            else ->
                // startActivity customization layout
                (owner as CustomizeCallScreen).apply {
                    startActivity(Intent(requireContext(), LayoutActivity::class.java))
                }
        }
    }
}
