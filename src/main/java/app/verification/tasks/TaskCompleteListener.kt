/*
 * Routes a finished Firebase sign-in task back to its host activity, choosing the host type by
 * mode. Mode 0 serves SMS verification and any other mode serves the quiz screen. Each branch
 * handles success and failure separately.
 */
package app.verification.tasks

import android.app.Activity
import android.content.Intent
import app.analytics.hide
import app.analytics.showToast
import app.inject.BaseActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import com.zenvovo.phoneapp.ui.activities.games.QuizAndGamesActivity

class TaskCompleteListener(
    private val host: BaseActivity,
    private val mode: Int
): OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        when(mode) {

            // mode 0: host is the SMS verification screen
            0 -> {
                // The cast throws ClassCastException if the mode does not match the host's real
                // type; after it, the verification screen's members are usable.
                host as SmsVerificationFirebase

                if(task.isSuccessful) {
                    val data = Intent()
                    data.putExtra("PHONE_NUMBER", host.fullPhoneNumber)
                    data.putExtra("VERIFIED_STATUS", true)
                    // The caller gets the number and a true verified flag only on success.
                    host.setResult(Activity.RESULT_OK, data)
                    host.finish()

                } else {
                    // Failure re-opens OTP entry so the user can retry.
                    host.hideLoading()
                    host.showOtpInput()
                    host.showTopMessage(host.getString(R.string.wrong_otp))
                }
            }
            else -> {
                // This branch needs the quiz activity as host, or this cast throws.
                host as QuizAndGamesActivity
                if(task.isSuccessful){
                    host.loadQuestions()
                }else{
                    // Loading is hidden before the toast and finish, so the screen closes without
                    // a spinner.
                    host.binding.loading.loadingLayout.hide()
                    host.showToast(
                        message = "Please check your internet connection and then try again"
                    )
                    host.finish()
                }
            }
        }
    }
}
