package app.handlers

import app.analytics.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.services.drive.DriveScopes
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import databinding.RestoreBackupBinding

/**
 * Switches the Google account the restore reads from: signs the current one out, shows the
 * screen signed out, then opens Google's account chooser; its result comes back to the screen's
 * resultLauncher, which shows the new account.
 */
suspend fun RestoreBackupActivity.changeAccount(binding: RestoreBackupBinding) {
    googleDriveHelper.signOut(true)
    selectedBackupName = ""
    updateAccountInfo()
    setLoading(false)
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestScopes(DriveScopes.DRIVE_APPDATA)
        .build()
    try {
        resultLauncher.launch(GoogleSignIn.getClient(this, options).signInIntent)
    } catch (e: Exception) {
        AppUtils.logDebug("Account chooser not available: " + e.message)
        binding.account.visibility = android.view.View.GONE
    }
}
