/*
 * Runs one of six click actions, chosen by caseIndex, each casting target to the single type that
 * branch expects; any index above 4 is treated as an InfoSheet. The actions open a time picker on
 * the edit-profile screen, close the profile sheet, log and open a blog page, hide the call
 * overlay and end the call, look up subscription purchases, or close the info sheet and open the
 * packages screen. A mismatched target and index throws ClassCastException when clicked.
 */
package app.dialog

import android.app.TimePickerDialog
import android.content.ComponentCallbacks
import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import platform.PurchasesQuery
import app.callbacks2.CallbackAdapter
import analytics.AnalyticsEvent
import app.playback.InfoSheet
import app.ui.profile.ProfileOptionsSheet
import com.zenvovo.phoneapp.modules.welvitro.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.ui.activities.ExplainTrialAndPremium
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import java.util.Calendar

/**
 * Click listener shared by several screens; [caseIndex] selects the action run on [target].
 */
class NavigationClickListener(@JvmField val target: ComponentCallbacks, @JvmField val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                target as EditProfileActivity
                target.apply {
                    // Created only on first use and kept on the activity, so the picker starts
                    // from the time already stored in timeCalendar.
                    if (timeCalendar == null) {
                        timeCalendar = Calendar.getInstance()
                    }
                    val tt = EditProfileTimeListener(target)
                    // HOUR_OF_DAY gives 0 to 23 as the dialog expects; the final false selects the
                    // 12-hour display rather than 24-hour.
                    TimePickerDialog(target,
                            tt, timeCalendar?.get(Calendar.HOUR_OF_DAY)!!,
                            timeCalendar?.get(Calendar.MINUTE)!!, false).show()
                }
            }
            1 -> {
                target as ProfileOptionsSheet
                target.apply {
                    dismiss()
                }
            }
            2 -> {
                target as DialerActivityv2
                target.apply {
                    AppUtils.logEvent(AnalyticsEvent("Blog_Clicked", 1))
                    AppUtils.openUrl(target, "https://blog.example/")
                }
            }
            3 -> {
                target as MyCallServiceSystemRingtone
                target.apply {
                    // The overlay is hidden before the call is ended, with a label string
                    // describing the trigger.
                    target.hideCallCircle("endCall on click")
                    CallManager.getInstance().endCall()
                }
            }
            4 -> {
                target as ExplainTrialAndPremium
                target.apply {
                    // queryPurchases runs first, then a second lookup limited to product type
                    // "subs" whose result is delivered to a CallbackAdapter wrapping this
                    // activity.
                    queryPurchases()
                    // Look up existing subscription purchases
                    val queryBuilder = PurchasesQuery.Builder()
                    queryBuilder.productType = "subs"
                    billingClient.fetchPurchases(queryBuilder.build(), CallbackAdapter(this))
                }
            }
            else -> {
                target as InfoSheet
                target.apply {
                    dismiss()
                    // The sheet's host activity supplies the Context for the intent after the
                    // sheet is dismissed.
                    startActivity(Intent(activity, JoltProPackages::class.java))
                }
            }
        }
    }
}
