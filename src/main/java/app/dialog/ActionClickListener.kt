/*
 * Runs one of five click actions, chosen by the caseIndex fixed at construction, against the
 * screen or sheet passed as target. Each branch casts target to the one type it expects, so a
 * listener built with an index that does not match its target throws ClassCastException on click.
 * The actions open a future-only date picker, forward an edit action from the profile sheet, log
 * and open a web page, log and open the support screen, or close the feedback sheet and open
 * support.
 */
package app.dialog

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.playback.FeedbackSheet
import app.ui.profile.ProfileOptionsSheet
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.DownloadFromPlayStoreActivity
import java.util.Calendar

/**
 * Click listener shared by several screens; [caseIndex] selects the action run on [target].
 */
class ActionClickListener(@JvmField val target: Any, @JvmField val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                target as EditProfileActivity
                target.apply {
                    // The calendar is created only on first use and kept on the activity, so the
                    // picker opens at whatever date dateCalendar already holds.
                    if (dateCalendar == null) {
                        dateCalendar = Calendar.getInstance()
                    }
                    val dt = EditProfileDateListener(target)
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is
                    // needed; the non-null assertions hold because dateCalendar was set just
                    // above.
                    val datePicker = DatePickerDialog(target,
                            dt, dateCalendar?.get(Calendar.YEAR)!!, dateCalendar?.get(Calendar.MONTH)!!,
                            dateCalendar?.get(Calendar.DATE)!!)
                    // Only dates from now on can be picked
                    datePicker.datePicker.minDate = System.currentTimeMillis()
                    datePicker.show()
                }

            }
            1 -> {
                target as ProfileOptionsSheet
                target.apply {
                    // The sheet is dismissed first, then its listener receives the edit action.
                    dismiss()
                    listener.onAction(ProfileOptionsSheet.ProfileAction.EditAction())
                }
            }
            2 -> {
                target as DialerActivityv2
                target.apply {
                    AppUtils.logEvent(AnalyticsEvent("Instagram_Clicked", 1))
                    val url = "https://www.instagram.com/example_team/"
                    AppUtils.openUrl(target, url)
                }
            }
            3 -> {
                target as DownloadFromPlayStoreActivity
                target.apply {
                    AppUtils.logEvent(AnalyticsEvent("SIDE_LOAD_SUPPORT", 1))
                    startActivity(Intent(target, ContactSupport::class.java))
                }
            }
            else -> {
                // Every index other than 0 to 3 lands here and assumes a FeedbackSheet.
                target as FeedbackSheet
                target.apply {
                    AppUtils.logEvent(AnalyticsEvent("GIVE_FEEDBK_CLICKED", 1))
                    dismiss()
                    startActivity(Intent(activity, ContactSupport::class.java))
                }
            }
        }
    }
}
