package app.dialer.calls

import analytics.AnalyticsEvent
import android.view.View
import app.analytics.AppUtils
import app.playback.FeedbackSheet

/**
 * Click listener whose action is chosen by [kind]; the target is cast to the screen of that kind.
 * Kind 3 (a [FeedbackSheet]): the awesome state's "later" button closes the sheet.
 */
class CallClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> {
                val sheet = target as FeedbackSheet
                AppUtils.logEvent(AnalyticsEvent("POSITIVE_LATER_CLICKED", 1))
                sheet.dismiss()
            }
        }
    }
}
