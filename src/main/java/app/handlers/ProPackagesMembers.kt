package app.handlers

import android.content.Intent
import app.backup.GoogleDriveHelper
import app.di.ComponentBase
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

// The pro screen's members that its referral button ([ButtonClickHandler] kind 2) uses.

private const val KEY_SESSION = "REFERRAL_SESSION"

/** The signed-in user's referral session (the account's e-mail), or null before sign-in. */
fun JoltPreference.getSession(): String? = prefs.getString(KEY_SESSION, null)

/** Stores (or, with null, clears) the referral session. */
fun JoltPreference.setSession(session: String?) {
    prefs.edit().putString(KEY_SESSION, session).apply()
}

/** Google Drive, for the Google sign-in that referrals need. */
val JoltProPackages.googleDriveHelper: GoogleDriveHelper
    get() = ComponentBase.from(this).instanceOf(GoogleDriveHelper::class.java) as GoogleDriveHelper

/** Opens the referral screen. */
fun JoltProPackages.openReferral() {
    startActivity(Intent(this, ReferralActivity::class.java))
}

/**
 * Signs in with Google: without an account, Google's account chooser opens and its answer comes
 * back to [onSignInResult].
 */
suspend fun JoltProPackages.signIn() {
    if (googleDriveHelper.isSignedIn()) onSignInResult() else signInLauncher.launch(googleDriveHelper.signInIntent)
}

/**
 * With an account signed in, it is kept as the referral session and the referral screen opens. A
 * failed or cancelled sign-in leaves the screen as it is.
 */
suspend fun JoltProPackages.onSignInResult() {
    if (!googleDriveHelper.handleSignIn()) return
    val account = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(this) ?: return
    joltPreferences.setSession(account.email ?: account.id ?: return)
    openReferral()
}
