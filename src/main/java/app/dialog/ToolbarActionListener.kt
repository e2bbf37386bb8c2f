/*
 * Runs one of four actions chosen by which. Case 0 puts the profile screen into edit mode, and
 * case 1 routes call audio to the wired headset or earpiece, then closes the route picker. Case 2
 * resends a Firebase verification code, and any other value finishes a selection dialog with code
 * 1.
 */
package app.dialog

import android.telecom.CallAudioState
import android.view.View
import app.analytics.AppUtils
import app.playback.SelectionDialog
import app.utils.ActivityUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import java.util.concurrent.TimeUnit

/**
 * Click listener that runs the action selected by [which] on [target].
 */
class ToolbarActionListener(private val target: Any, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (which) {
            0 -> {
                val activity = target as ManageProfileActivity
                activity.setEditMode(true)
            }

            1 -> {
                val activity = target as AudioRouteActivity
                // The route is requested before the screen finishes.
                CallManager.getInstance().setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
                activity.finish()
            }

            2 -> {
                val activity = target as SmsVerificationFirebase
                // The resend row is hidden and the typed code is cleared before a new code is
                // requested.
                AppUtils.hide(activity.ui.resendLayout)
                activity.ui.otpInput.setText(null)
                ActivityUtils.hideKeyboard(activity)
                activity.showProgress(
                    activity.getString(R.string.verifying),
                    activity.resources.getString(R.string.UOTversion, activity.fullPhoneNumber)
                )
                val optionsBuilder = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                    .setPhoneNumber(activity.fullPhoneNumber)
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(activity.callbacks)
                // When a token from an earlier send exists, Firebase resends to the same number;
                // without one, the request works like a first send.
                activity.resendToken?.let { optionsBuilder.setForceResendingToken(it) }
                PhoneAuthProvider.verifyPhoneNumber(optionsBuilder.build())
            }

            else -> {
                // Every which other than 0 to 2 ends here.
                val dialog = target as SelectionDialog
                dialog.finishWith(1)
            }
        }
    }
}
