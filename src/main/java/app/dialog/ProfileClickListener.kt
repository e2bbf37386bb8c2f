package app.dialog

import analytics.AnalyticsEvent
import android.view.View
import app.analytics.AppUtils
import app.playback.FeedbackSheet

/**
 * Click listener whose action is chosen by [kind]; the target is cast to the screen of that kind.
 * Kind 5 (a [FeedbackSheet]): the fourth (happy) emoji shows the awesome state, which asks for a review.
 */
class ProfileClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            5 -> {
                val sheet = target as FeedbackSheet
                AppUtils.logEvent(AnalyticsEvent("AWESOME_EMOJI_4", 1))
                sheet.showAwesomeState()
            }
        }
    }
}
