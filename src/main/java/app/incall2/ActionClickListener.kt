/*
 * Handles a view's click by choosing one behavior from a fixed actionId and casting target to the
 * type that behavior needs. The caller must pair each id with the right target type: a mismatch
 * throws ClassCastException at click time, not at construction.
 */
package app.incall2

import android.content.ComponentCallbacks
import android.content.Intent
import android.view.View
import app.analytics.AppUtils
import analytics.AnalyticsEvent
import app.playback.FeedbackSheet
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts

/**
 * Ids 0 to 3 each have their own branch. Every other value, negative or larger, falls to the
 * feedback-sheet branch.
 */
class ActionClickListener(val target: ComponentCallbacks, private val actionId: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val swipeUp = target as SwipeUp
                swipeUp.listener?.closeBack()
            }
            1 -> {
                val hideCallService = target as MyCallService
                hideCallService.hideCallCircle("backToCall on click")
                // After hiding the call circle, the in-call screen opens again.
                CallManager.getInstance()?.returnToCall(false, false)
            }
            2 -> {
                val hide = target as DialpadFragment
                // The dialpad's context is handed to CallManager first, then back is pressed. If
                // the fragment is detached, activity is null and no back press happens.
                CallManager.getInstance().setUiContext(hide.context)
                hide.activity?.onBackPressed()
            }
            3 -> {
                val backgrounds = target as Backgrounds
                backgrounds.startActivity(
                    Intent(
                        backgrounds, ViewAllAssignedContacts::class.java
                    )
                )
            }
            else -> {
                val hide = target as FeedbackSheet
                AppUtils.logEvent(AnalyticsEvent("NEGATIVE_LATER_CLICKED", 1))
                hide.dismiss()
            }
        }
    }
}
