/*
 * Verifies the phone number and token with the server; on success it saves the returned
 * call-status token and Firebase phone number, then refreshes the intro, otherwise it shows the
 * response message.
 */
package callstatus

import app.analytics.AppUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import analytics.AnalyticsEvent

suspend fun verifyFromServerCoroutine(intro: CallStatusIntro, phoneNumber: String, token: String) {
    // The country code falls back to 0 when the number cannot be parsed
    val response = intro.smsViewModel.value.repository.verifyOtp(phoneNumber, try {
        // Parsing with a null region works only for numbers starting with +, e.g. +447911123456
        // yields 44.
        PhoneNumberUtil.getInstance().parse(phoneNumber, null).countryCode
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }, "", token)
    if (response.status) {
        intro.preferences().setCallStatusToken(response.data?.callStatusToken)
        intro.hideLoading()
        AppUtils.logEvent(AnalyticsEvent("CS_SIGN_IN_END", 1))
        intro.preferences().setUserPhoneNumber(FirebaseAuth.getInstance().currentUser?.phoneNumber)
        intro.onSignInCompleted()
        intro.refreshLayout()
    } else {
        intro.showError(response.message)
    }
}
