/*
 * Counts down 60 seconds in one-second ticks, showing the remaining seconds on the resend text,
 * then restores the plain label and enables resending.
 */
package app.verification.tasks

import android.os.CountDownTimer
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase

class VerificationCountDownTimer(
    private val verification: SmsVerificationFirebase
): CountDownTimer(60000L, 1000L)
{

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,500 ms shows 59.
        verification.ui.resendText.text = verification.getString(
            R.string.resend_verification_code_seconds,
            millisUntilFinished / 1000)
    }

    override fun onFinish() {
        verification.ui.resendText.text = verification.getString(R.string.resend_verification_code)
        verification.isResendEnabled = true
    }
}
