package personalize

import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity

/**
 * Sets up the call-screen blur dialog of the personalise page: one entry per [labels], the stored
 * level preselected ([selectedIndex]; -1 for none). A pick stores its value from [values] under
 * "call_screen_blur" (the key the call screen and the blur setting read) and shows the preview
 * page that uses it.
 */
class BlurPickerDialog(
    private val labels: Array<String>,
    private val selectedIndex: Int,
    private val activity: PersonalizeJoltActivity,
    private val values: Array<String>,
) : (AlertDialogBuilder) -> Unit {

    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(activity.getString(R.string.blur))
        builder.setSingleChoiceItems(labels, selectedIndex) { dialog, which ->
            val value = values[which]
            AppUtils.execute(AnalyticsEvent("BLUR_CHANGED_$value", 1))
            activity.prefs.inner.edit().putString("call_screen_blur", value).commit()
            activity.timer?.cancel()
            activity.timer = null
            activity.pageIndex = 1
            activity.scheduleSwitch(true)
            dialog.dismiss()
        }
        builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
    }
}
