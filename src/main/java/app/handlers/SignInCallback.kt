package app.handlers

import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * The answer of the Google Drive sign-in started from the home screen: signed in, Drive backups
 * can run; otherwise the user is told that no account is signed in.
 */
class SignInCallback(private val activity: DialerActivityv2) : (Boolean) -> Unit {
    override fun invoke(signedIn: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        AppUtils.showToast(
            activity,
            activity.getString(if (signedIn) R.string.drive_signed_in else R.string.drive_not_signed_in)
        )
    }
}
