package app.background.callbacks

import app.analytics.AppUtils
import app.playback.ContactsFragment2

/**
 * The answer of a Google sign-in (GoogleDriveHelper.signIn): whether an account is signed in.
 * [kind] 1: the new-user referral sheet, which goes on with the reward claim once signed in.
 */
class GoogleSignInCallback(private val target: Any, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(signedIn: Boolean) {
        when (kind) {
            1 -> {
                val fragment = target as ContactsFragment2
                if (!fragment.isAdded) return
                if (signedIn) {
                    fragment.claimAfterSignIn()
                } else {
                    fragment.activity?.let { AppUtils.showToast(it, "Sign in with Google to claim your reward") }
                    fragment.stopLoading()
                }
            }
            else -> Unit
        }
    }
}
