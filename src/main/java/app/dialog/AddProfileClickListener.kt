/*
 * Runs one of three actions chosen by the integer which, casting the untyped target to the type
 * that action needs. Case 0 either refreshes the add-profile screen's issues or opens the settings
 * screen that matches the first issue. Case 1 closes the dialer drawer and opens profile
 * management. Any other value logs a share-cancelled event and dismisses a message sheet. The
 * target must have the type that which expects, because each branch casts it without a check.
 */
package app.dialog

import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import calls.CallLogUtils
import analytics.AnalyticsEvent
import app.playback.MessageSheet
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity

/**
 * Click listener that runs the action selected by [which] on [target].
 */
class AddProfileClickListener(private val target: Any, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (which) {
            0 -> {
                // A target of any other type throws ClassCastException at this cast.
                val activity = target as AddProfileActivity
                val list = activity.issues
                // With no issues known, the click only asks for a refresh and does not navigate.
                if (list.isEmpty()) {
                    activity.refreshIssues()
                } else {
                    // Only the first issue is handled, and kinds other than the two listed do
                    // nothing.
                    when (list.first().kind) {
                        "RINGER_SYSTEM" -> activity.startActivity(
                            Intent(
                                activity,
                                AppRingerActivity::class.java
                            )
                        )

                        "WRITE_SETTINGS" -> CallLogUtils.openWriteSettings(activity)
                    }
                }

            }

            1 -> {
                val activity = target as DialerActivityv2
                activity.closeDrawer()
                activity.startActivity(
                    Intent(
                        activity,
                        ManageProfileActivity::class.java
                    )
                )
            }

            else -> {
                // Every which other than 0 or 1 lands here, including negative values.
                val sheet = target as MessageSheet
                AppUtils.logEvent(AnalyticsEvent("CS_SHARE_CANCELLED", 1))
                sheet.dismiss()
            }
        }
    }
}
