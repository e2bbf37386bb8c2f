/*
 * Runs one of several click actions, picked by the integer kind given at construction, against a
 * target whose type depends on that kind. Each branch casts target without a check, so a kind
 * paired with the wrong target type throws ClassCastException only when the view is clicked. The
 * handler holds no state beyond target and kind, so one instance always performs the same action.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import biz.obretia.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import analytics.AnalyticsEvent
import app.playback.FeedbackSheet
import app.analytics.AppUtils

/** Click listener whose action is chosen by [kind]. */
class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * The clicked view p0 is read only by the else branch, which compares it with target; the
     * other branches ignore it.
     */
    override fun onClick(p0: View?) {
        // Kinds 0 to 7 each have a branch, and any other value falls to else, which clicks target
        // as a View unless it is the view just clicked.
        when (kind) {
            0 -> {
                (target as JoltRemoteConfig).let { jr ->
                    jr.clickListener?.let {
                        // When clickListener is null the safe call skips this, so the click does
                        // nothing.
                        it.onPrimaryClick()
                    }
                }
            }
            1 -> {
                (target as ContactDetailActivity).let { activity ->
                    activity.startActivity(Intent(activity, ContactCallHistory::class.java).apply {
                        // The contact is sent under the "SELECTED_CONTACT" extra as a nullable
                        // Parcelable; a non-null contact that is not Parcelable throws here.
                        putExtra("SELECTED_CONTACT", activity.contact as android.os.Parcelable?)
                    })
                }
            }
            2 -> {
                (target as DialerActivityv2).let { activity ->
                    activity.navController.navigate(R.id.dialerFragment, null, null)
                }
            }
            // The safe call on listener means binding!! is evaluated only when a listener exists,
            // so a null binding with no listener does not throw.
            3 -> {
                (target as SwipeUp).let { ui ->
                    ui.listener?.remindMe(ui.binding!!.remindMe)
                }
            }
            4 -> {
                (target as MyCallService).let { service ->
                    service.hideCallCircle("endCall on click")
                    // The call circle is hidden first, and then the call is ended through
                    // CallManager.getInstance().
                    CallManager.getInstance().endCall()
                }
            }
            // This branch and kind 2 of FilterClickHandler set the same activity to
            // "DISPLAY_BANNER" or "DISPLAY_FULL_SCREEN".
            5 -> {
                (target as DisplayIncomingCallAsActivity).let { activity ->
                    activity.setCallStyle("DISPLAY_BANNER")
                }
            }
            6 -> {
                // onTrimClick is reached through the class name, and the target is passed to it as
                // its argument.
                ActAudioTrimmer.onTrimClick(target as ActAudioTrimmer)
            }
            7 -> {
                (target as FeedbackSheet).let { ui ->
                    AppUtils.sendEvent(AnalyticsEvent("MEH_EMOJI_2", 1))
                    // The "MEH_EMOJI_2" event is sent before the sad state is shown;
                    // FilterClickHandler's else branch does the same with "MEH_EMOJI_3".
                    ui.showSadState()
                }
            }
            else -> {
                (target as View).let { ui ->
                    if (ui !== p0) ui.performClick()
                }
            }
        }
    }
}
