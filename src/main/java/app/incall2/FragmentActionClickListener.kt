/*
 * Handles a click by branching on the integer kind fixed at construction. Each branch casts target
 * to the class it expects, so a target that does not match its kind throws ClassCastException on
 * the first click. The branches forward to an incoming-call listener, a reminder controller, a
 * plan chooser, a contact picker, a call-status options sheet, or an action sheet's result
 * listener.
 */
package app.incall2

import android.view.View
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.playback.ActionBottomSheet
import app.playback.CallStatusOptionsSheet
import app.reminder.ReminderFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.R

class FragmentActionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as IncomingCallFragment).callListener?.onShowOptions()
            }
            1 -> {
                (target as ReminderFragment).requireController().close()
            }
            2 -> {
                (target as JoltProPackages).selectPlan(1, true)
            }
            3 -> {
                val background = target as AssignContactsBackground
                try {
                    // The event is logged before the launch, so it is recorded even when the
                    // launch throws.
                    AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER", 1))
                    background.contactPickerLauncher.launch(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception from logging or launching ends in a toast on the same
                    // background screen instead of a crash.
                    AppUtils.showToast(background, background.getString(R.string.could_not_complete))
                }
            }
            4 -> {
                val intro = target as CallStatusIntro
                val listener = CallStatusIntro.OptionListener(intro)
                val sheet = CallStatusOptionsSheet()
                // The listener is set before show, so the sheet already has it when the user picks
                // an option.
                sheet.listener = listener
                sheet.show(intro.supportFragmentManager, "call_status_option")
            }
            else -> {
                val sheet = target as ActionBottomSheet
                // The sheet is dismissed before the result is reported, and a null resultListener
                // means only the dismissal happens.
                sheet.dismiss()
                sheet.resultListener?.onResult(ActionBottomSheet.Outcome.Success())
            }
        }
    }
}
