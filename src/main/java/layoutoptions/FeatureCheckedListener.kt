/*
 * Stores the call-type chip's state under KEY_SHOW_CALL_TYPE, logs it, and redraws the layout
 * screen's preview with the stored call layout.
 */
package layoutoptions

import android.widget.CompoundButton
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.ui.activities.layout.LayoutActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The call-type chip of the layout screen: the "Mobile"/"Work" line of the call screen. */
class FeatureCheckedListener(private val activity: LayoutActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only a press by the user counts, so a programmatic setChecked (which leaves isPressed
        // false) neither logs nor writes.
        if (!button.isPressed) return
        AppUtils.logEvent(AnalyticsEvent("CALL_TYPE_$isChecked", 1))
        activity.prefs.inner.edit().putBoolean(JoltPreference.KEY_SHOW_CALL_TYPE, isChecked).commit()
        activity.showLayoutPreview(activity.prefs.getCallLayout())
    }
}
