package app.ui.listeners3

import android.content.Intent
import androidx.preference.Preference
import app.backup.BackupHelper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The app's preferences the backup screen switches backup on in. */
fun GoogleDriveBackup.getAppPreferences(): JoltPreference = settings

/** The helper that runs the screen's Drive backups. */
fun GoogleDriveBackup.getBackupHelper(): BackupHelper = backupHelper

/** The "contact_avatar" setting: opens the contact-avatar screen; the click is handled. */
fun SettingsFragment.Companion.openContactAvatar(fragment: SettingsFragment, preference: Preference): Boolean {
    fragment.startActivity(Intent(fragment.requireContext(), ContactAvatarActivity::class.java))
    return true
}

/** Purchase updates of the support screen's billing flow (the purchases of an untyped list). */
fun ContactSupport.handlePurchases(billingResult: BillingResult, purchases: List<*>?, isQuerySubscriptionCheck: Boolean) {
    handlePurchaseListener(billingResult, purchases?.filterIsInstance<Purchase>(), isQuerySubscriptionCheck)
}
