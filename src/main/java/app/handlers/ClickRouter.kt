package app.handlers

import analytics.AnalyticsEvent
import android.view.View
import app.analytics.AppUtils
import app.playback.FeedbackSheet

/**
 * Click listener whose action is chosen by [kind]; the target is cast to the screen of that kind.
 * Kind 3 (a [FeedbackSheet]): the rating question's close button closes the sheet.
 */
class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> {
                val sheet = target as FeedbackSheet
                AppUtils.logEvent(AnalyticsEvent("FEEDBACK_CLOSED", 1))
                sheet.dismiss()
            }
        }
    }
}
