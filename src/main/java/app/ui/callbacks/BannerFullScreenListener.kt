/*
 * Records the user's choice about showing the full-screen call view after answering from a banner:
 * when a pressed switch changes, it logs an event named from the new state, such as
 * BANNER_FULLSCREEN_true, and stores the boolean under
 * show_full_screen_after_answering_from_banner in the activity's preferences.
 */
package app.ui.callbacks

import android.widget.CompoundButton
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity

class BannerFullScreenListener(
    private val activity: DisplayIncomingCallAsActivity,
) : CompoundButton.OnCheckedChangeListener {

    public override fun onCheckedChanged(button: CompoundButton, checked: Boolean): Unit = with(activity) {
        // Only react to changes made by the user, not programmatic ones.
        if (button.isPressed) {
            AppUtils.logEvent(AnalyticsEvent("BANNER_FULLSCREEN_${checked}", 1))
            val editor =
                appPrefs().inner.edit()
            editor.putBoolean("show_full_screen_after_answering_from_banner", checked)
            editor.commit()
            editor.apply()
        }
    }

}
