/*
 * Lets one click listener class serve three screens, chosen by kind. Kind 0 sets call audio to the
 * speaker and closes the audio route screen. Kind 1 checks and submits an entered code, and any
 * other value dismisses a referral bottom sheet. The target must have the type its kind expects,
 * or the click throws ClassCastException.
 */
package app.incall.menu

import android.view.View
import android.telecom.CallAudioState
import app.analytics.hideKeyboard
import app.analytics.textString
import app.playback.ReferralDialogFragment as ReferralBottomSheet
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import com.zenvovo.phoneapp.R

class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as AudioRouteActivity) {
                CallManager.getInstance().setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                finish()
            }
            1 -> with(target as SmsVerificationFirebase) {
                hideKeyboard()
                val otpView = ui.otpView
                // Only input of six or more characters is sent to verifyOtp; anything shorter
                // shows the invalid_otp message instead.
                if (otpView.textString().length >= 6) {
                    verifyOtp(ui.otpView.textString())
                } else {
                    showTopMessage(getString(R.string.invalid_otp))
                }
            }
            else -> (target as ReferralBottomSheet).dismiss()
        }
    }
}
