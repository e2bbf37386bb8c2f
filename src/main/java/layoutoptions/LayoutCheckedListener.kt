package layoutoptions

import android.widget.CompoundButton
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.ui.activities.layout.LayoutActivity

/**
 * A chip of the layout screen. Kind 0: the caller's photo on the call screen ("SHOW_CS"); the
 * preview is redrawn with the new setting.
 */
class LayoutCheckedListener(private val activity: LayoutActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!button.isPressed) return
        when (kind) {
            0 -> {
                AppUtils.logEvent(AnalyticsEvent("SHOW_CS_$isChecked", 1))
                activity.prefs.inner.edit().putBoolean("SHOW_CS", isChecked).commit()
                activity.showLayoutPreview(activity.prefs.getCallLayout())
            }
        }
    }
}
