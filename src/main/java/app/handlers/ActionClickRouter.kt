package app.handlers

import android.view.View
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import app.playback.FeedbackSheet
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer

/** Click listener whose action is chosen by [kind]. */
class ActionClickRouter(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> {
                // The audio trimmer's play button: plays the selected range from its start, or pauses.
                (target as ActAudioTrimmer).togglePlayback()
            }
            else -> {
                (target as FeedbackSheet).let { ui ->
                    AppUtils.sendEvent(AnalyticsEvent("MEH_EMOJI_1", 1))
                    ui.showSadState()
                }
            }
        }
    }
}
