/*
 * Turns a view click into one of several unrelated actions, chosen by the integer kind given at
 * construction, with target cast to the type that branch expects. Kinds 0 and 4 forward a remindMe
 * button to a listener, 1 confirms clearing recent entries, 2 validates form input into a
 * ProfileResponse and saves it on an IO coroutine, 3 opens a feedback sheet, 5 gates a Drive
 * backup on a stored purchase flag, and any other value dismisses a category sheet. Target and
 * kind are fixed for the listener's life, so a target of the wrong type for its kind fails at the
 * cast on the first click.
 */
package app.ui.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.backup.DriveAuthCallback
import app.playback.CategoryOptionSheet
import app.playback.FeedbackSheet
import app.incall2.IncallFragment
import core.AppContextHolder
import app.profiles.ProfileResponse
import app.utils.ActivityUtils
import app.work.BackupWorkScheduler
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * target is typed Any so one class can serve every branch; kind alone decides which cast and
 * action apply.
 */
class DispatchingClickListener2(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val host = target as ReminderHost
                // binding!! requires the view binding to still be attached when the click arrives;
                // the remindMe view itself is handed to the listener.
                host.listener?.remindMe(host.binding!!.remindMe)
            }
            1 -> {
                val fragment = target as RecentTabFragment
                fragment.adapter?.let {
                    // A null adapter skips the whole branch; with zero entries only a toast is
                    // shown, and if the fragment has no activity even that is skipped.
                    if (it.entryCount() == 0) {
                        fragment.activity?.let { a -> AppUtils.showToast(a, fragment.getString(R.string.nothing_to_delete)) }
                    } else {
                        val builder = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogCustom)
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        builder.setCancelable(false)
                        builder.apply {
                            setTitle(R.string.delete_all_entries_title); setMessage(R.string.delete_all_entries_message)
                            // The adapter is read again at tap time rather than captured above, so
                            // if it has become null the delete does nothing.
                            setPositiveButton(R.string.action_delete_all) { _, _ -> fragment.adapter?.deleteEntries() }
                            setNegativeButton(R.string.action_keep, null)
                        }
                        builder.create().show()
                    }
                }
            }
            2 -> {
                val activity = target as AddProfileActivity
                ActivityUtils.hideKeyboard(activity)
                // Each failed check below returns before saveProfile, so invalid input never
                // reaches the save.
                val profile = ProfileResponse(0)
                profile.name = activity.ui.profileName.text.toString().trim()
                // The name is trimmed first, so whitespace-only input counts as empty.
                if (profile.name.isEmpty()) {
                    ActivityUtils.showMessage(activity, activity.getString(R.string.profile_name_required))
                    return
                }
                // Mode 3 builds a custom date and time, 4 a weekly repeat, and any other value a
                // fixed duration.
                when (activity.timeMode) {
                    3 -> {
                        profile.timeType = "time_custom"
                        // Starts from the current instant and overwrites day, month, year, hour
                        // and minute from the pickers, then zeroes seconds; milliseconds keep the
                        // current instant's value.
                        val cal = Calendar.getInstance()
                        val date = activity.selectedDate
                        if (date == null) {
                            ActivityUtils.showMessage(activity, activity.getString(R.string.profile_date_required))
                            return
                        }
                        // The date is checked before the time, so with both missing only the date
                        // message appears.
                        cal.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH))
                        cal.set(Calendar.MONTH, activity.selectedDate!!.get(Calendar.MONTH))
                        cal.set(Calendar.YEAR, activity.selectedDate!!.get(Calendar.YEAR))
                        val time = activity.selectedTime
                        if (time == null) {
                            ActivityUtils.showMessage(activity, activity.getString(R.string.profile_time_required))
                            return
                        }
                        cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
                        cal.set(Calendar.MINUTE, activity.selectedTime!!.get(Calendar.MINUTE))
                        cal.set(Calendar.SECOND, 0)
                        // In this mode duration is 0 and the moment is carried in time.
                        profile.duration = 0
                        profile.time = cal.timeInMillis
                        // The label is stored on the activity because profile.timeLabel is later
                        // read from activity.timeLabel.
                        activity.timeLabel = ActivityUtils.formatDateTime(activity, profile.time)
                        AppUtils.log("Profile custom time - ${ActivityUtils.formatDateTime(activity, profile.time)}")
                    }
                    4 -> {
                        profile.timeType = "time_repeating"
                        // With no days checked the branch returns before any time check.
                        if (activity.ui.daysChipGroup.checkedChipIds.isEmpty()) {
                            ActivityUtils.showMessage(activity, activity.getString(R.string.profile_days_required))
                            return
                        } else {
                            // Days are appended in the order checkedChipIds returns them, and an
                            // id not matched below adds nothing; Monday and Friday checked give a
                            // two-item JSON array stored as its string form.
                            val days = JSONArray()
                            for (chipId in activity.ui.daysChipGroup.checkedChipIds) {
                                when (chipId) {
                                    R.id.chip_friday -> days.put("Friday")
                                    R.id.chip_monday -> days.put("Monday")
                                    R.id.chip_saturday -> days.put("Saturday")
                                    R.id.chip_sunday -> days.put("Sunday")
                                    R.id.chip_thursday -> days.put("Thursday")
                                    R.id.chip_tuesday -> days.put("Tuesday")
                                    R.id.chip_wednesday -> days.put("Wednesday")
                                }
                            }
                            profile.repeatDays = days.toString()
                            val start = activity.repeatStartTime
                            if (start == null) {
                                ActivityUtils.showMessage(activity, activity.getString(R.string.profile_repeat_time_required))
                                return
                            }
                            // Start and end share one message, so a missing end looks the same as
                            // a missing start.
                            if (activity.repeatEndTime == null) {
                                ActivityUtils.showMessage(activity, activity.getString(R.string.profile_repeat_time_required))
                                return
                            }
                            profile.startTime = start.timeInMillis
                            // endTime and time both take the end timestamp, so in repeat mode time
                            // holds the end of the window.
                            activity.repeatEndTime?.let { profile.endTime = it.timeInMillis; profile.time = it.timeInMillis }
                        }
                    }
                    else -> {
                        profile.timeType = "time_fixed"
                        // Zero and negative durations are rejected with the time-required message.
                        val duration = activity.fixedDuration
                        if (duration <= 0) {
                            ActivityUtils.showMessage(activity, activity.getString(R.string.profile_time_required))
                            return
                        }
                        profile.duration = duration
                    }
                }
                // The action is assigned before the empty check, but an empty action only shows a
                // message and nothing is saved.
                val action = activity.selectedAction
                profile.action = action
                if (action.isEmpty()) {
                    ActivityUtils.showMessage(activity, activity.getString(R.string.profile_action_required))
                } else {
                    if (activity.selectedAction == "action_reject") {
                        profile.rejectMessage = activity.ui.rejectMessageInput.text.toString().trim()
                        // Any radio selection other than the unknown-caller option, including none
                        // checked (id -1), maps to action_reject_all.
                        profile.rejectType = if (activity.ui.rejectOptions.checkedRadioButtonId == R.id.reject_unknown_option) "action_reject_unknown" else "action_reject_all"
                    } else {
                        val uri = activity.ringtoneUri
                        // A null ringtone is stored as an empty string.
                        profile.ringtoneUri = if (uri == null) "" else uri.toString()
                        profile.volume = activity.ui.volumeSeekBar.progress
                        profile.vibrate = activity.ui.vibrateSwitch.isChecked
                    }
                    // Requires activity.timeLabel to be non-null here; within this method only the
                    // custom-time branch assigns it, so other modes rely on the activity having
                    // set it earlier.
                    profile.timeLabel = activity.timeLabel!!
                    profile.extra = activity.profileExtra
                    // The save runs on Dispatchers.IO in the activity's lifecycle scope, so it is
                    // cancelled if the activity is destroyed first.
                    activity.lifecycleScope.launch(Dispatchers.IO) { activity.saveProfile(profile) }
                }
            }
            3 -> {
                val dialer = target as DialerActivityv2
                // The drawer is closed before the sheet is shown under the tag feedback.
                dialer.closeDrawer()
                FeedbackSheet().show(dialer.supportFragmentManager, "feedback")
            }
            4 -> {
                val incallFragment = target as IncallFragment
                incallFragment.listener?.remindMe(incallFragment.binding!!.remindMe)
            }
            5 -> {
                val backup = target as GoogleDriveBackup
                // purchased stays empty when there is no application or no stored value, and empty
                // means not purchased.
                var purchased = ""
                val application = AppContextHolder.application
                if (application != null) {
                    val stored = AppUtils.getPrefs(application).getString("is_user_purchased", "")
                    if (stored != null) {
                        purchased = stored
                    }
                }
                val notPurchased = purchased.isEmpty()
                if (notPurchased) {
                    // Non-purchasers get an analytics event and the upgrade prompt and nothing
                    // else, since the block below runs only for purchasers.
                    AppUtils.logEvent(AnalyticsEvent("PRO_FROM_BACKUP_PAGE", 1))
                    backup.showProUpgrade(R.string.pro_backup_restore, null)
                }

                if (!notPurchased) {
                    // Order matters: sign-in is handled first, then a stored DRIVE_AUTHORIZED flag
                    // starts the backup at once, otherwise authorization is requested with a
                    // callback holding the backup screen.
                    when {
                        !backup.driveHelper.isSignedIn() -> backup.lifecycleScope.launch { backup.signInToDrive() }
                        backup.appSettings.prefs.getBoolean("DRIVE_AUTHORIZED", false) -> {
                            backup.showBackupStarted()
                            // schedule receives the worker class and the name BACKUP_WORKER.
                            BackupWorkScheduler.schedule(BackupWorker::class.java, "BACKUP_WORKER")
                        }
                        else -> {
                            backup.showAuthorizing()
                            backup.driveHelper.requestAuthorization(DriveAuthCallback(backup))
                        }
                    }
                }
            }
            else -> {
                val sheet = target as CategoryOptionSheet
                // The sheet is dismissed before its callback runs; a null callback means only the
                // dismiss happens.
                sheet.dismiss()
                sheet.callback?.onAction(CategoryOptionSheet.CategoryAction.SelectAction())
            }
        }
    }
}
