/*
 * Clears the call status through the repository using the stored phone number and token, resetting
 * local status on success or showing the returned message otherwise.
 */
package callstatus

import app.analytics.AppUtils
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import analytics.AnalyticsEvent

suspend fun clearCallStatusCoroutine(intro: CallStatusIntro) {
    val clearResult = intro.statusViewModel().repository.clearCallStatus(
        intro.preferences().getUserPhoneNumber() ?: "",
        intro.preferences().prefs.getString("CALL_STATUS_TOKEN", null) ?: ""
    )
    if (clearResult.isSuccessful) {
        intro.callStatusHelper.updateStatus(intro.preferences().getUserPhoneNumber() ?: "", null)
        AppUtils.logEvent(AnalyticsEvent("CS_CLEAR_STATUS", 1))
        intro.statusViewModel().setCallStatus(null)
    } else {
        AppUtils.showToast(intro, clearResult.message)
    }
    // Reached from both branches, so loading is hidden whether or not clearing succeeded.
    intro.hideLoading()
}
