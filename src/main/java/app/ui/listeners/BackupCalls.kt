package app.ui.listeners

import android.content.Intent
import android.widget.EditText
import app.analytics.AppUtils
import app.backup.GoogleDriveHelper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import databinding.FragmentGroupsBinding

/** The backup page's Drive helper. */
val GoogleDriveBackup.driveHelper: GoogleDriveHelper
    get() = googleDriveHelper

/** The backup page's app settings. */
val GoogleDriveBackup.appSettings: JoltPreference
    get() = settings

/** Opens Google's account chooser; its answer comes back to [onSignInResult]. */
suspend fun GoogleDriveBackup.signInToDrive() {
    resultLauncher.launch(googleDriveHelper.signInIntent)
}

/**
 * Back from the account chooser: a chosen account may use Drive and shows on the page; a restore
 * asked for before the sign-in goes on to the restore screen.
 */
suspend fun GoogleDriveBackup.onSignInResult() {
    val signedIn = googleDriveHelper.handleSignIn()
    updateSettingsViews()
    if (signedIn && pendingRestore) startActivity(Intent(this, RestoreBackupActivity::class.java))
    pendingRestore = false
}

/** A backup has been started: the page shows its busy state and says so. */
fun GoogleDriveBackup.showBackupStarted() {
    setLoading(true)
    AppUtils.showToast(this, getString(R.string.backup_started))
}

/** Drive access is being asked for: the page shows its busy state and says why. */
fun GoogleDriveBackup.showAuthorizing() {
    setLoading(true)
    AppUtils.showToast(this, getString(R.string.authorizing))
}

/** Before a backup setting is chosen: the page shows the stored settings and leaves any busy state. */
fun GoogleDriveBackup.prepareBackup() {
    setLoading(false)
    updateSettingsViews()
}

/** The groups page's search field. */
val FragmentGroupsBinding.SearchBar.input: EditText
    get() = searchEditText

/** The app's remote config (its in-app defaults here), as the home screen's drawer reads it. */
val DialerActivityv2.joltRemoteConfig: app.backup.JoltRemoteConfig
    get() = app.backup.JoltRemoteConfig

/** How many calls (not date headers or ads) the recents list shows. */
fun app.ui.adapter.CallLogViewModel.entryCount(): Int = currentList.count { it is models.CallItem }

/**
 * Clears the whole call log (off the main thread) and then empties the list; the page's own
 * observer reloads it when the provider reports the change.
 */
fun app.ui.adapter.CallLogViewModel.deleteEntries() {
    val resolver = context.applicationContext.contentResolver
    AppUtils.ensureBackgroundThread {
        try {
            resolver.delete(android.provider.CallLog.Calls.CONTENT_URI, null, null)
        } catch (e: SecurityException) {
            e.printStackTrace()
            return@ensureBackgroundThread
        }
        android.os.Handler(android.os.Looper.getMainLooper()).post { submitList(emptyList()) }
    }
}
