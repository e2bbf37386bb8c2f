package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import app.background.callbacks.RefreshCategoryImageClickListener
import app.incall2.IncallFragment
import app.playback.CategoryOptionSheet
import app.incall3.InCallAnswerFragment
import alerts.AlertDialogBuilder
import app.callbacks4.WidgetProfileAction
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

/**
 * Click listener whose action is chosen by [kind]; the target is cast to the screen of that kind.
 * Kind 0 (a [ContactSupport]): the feedback typed on the support screen is sent as an email.
 * Kind 1 (an [AddProfileActivity]): the list of the profile's time choices.
 * Kinds 2 (an [InCallAnswerFragment]) and 3 (an [IncallFragment]): "ignore" hides the answer
 * layout, silences the ringing call and leaves it to ring out.
 * Kind 9 (a [CategoryOptionSheet]): "refresh images" closes the sheet and refreshes the random
 * categories' media now ([RefreshCategoryImageClickListener]).
 */
class IgnoreCallClick @JvmOverloads constructor(val target: Any, val kind: Int = 0) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The support screen's submit: the feedback goes out as an email the user sends.
                val activity = target as ContactSupport
                val feedback = activity.findViewById<EditText>(R.id.feedback)
                val text = feedback.text.toString().trim()
                AppUtils.logEvent(AnalyticsEvent("SUPPORT_FEEDBACK_SENT", 1))
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.support_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_email_subject))
                    .putExtra(Intent.EXTRA_TEXT, text)
                AppUtils.launchIntent(activity, intent)
                feedback.text.clear()
            }
            1 -> {
                // The add-profile page's schedule row: the list of time choices.
                val activity = target as AddProfileActivity
                val dialog = AlertDialogBuilder(activity)
                dialog.setTitle(R.string.profile_duration_title)
                WidgetProfileAction(1, activity.resources.getStringArray(R.array.profile_durations).toList(), activity).invoke(dialog)
                dialog.create().show()
            }
            2 -> {
                val fragment = target as InCallAnswerFragment
                fragment.shouldShow = false
                fragment.setFullLayoutVisible(false)
                fragment.listener?.onIgnore()
            }
            3 -> {
                val fragment = target as IncallFragment
                // The answer layout goes away; the host silences the ringer.
                fragment.swipeEnabled = false
                fragment.setFullLayoutVisible(false)
                fragment.listener?.onIgnore()
            }
            9 -> {
                (target as CategoryOptionSheet).dismiss()
                RefreshCategoryImageClickListener().onClick(view)
            }
        }
    }
}
