/*
 * Click handlers for two settings rows, each written as an extension on a fragment's companion
 * that receives the fragment itself. Each starts one activity from that fragment's context and
 * returns true, so the preference treats the click as handled and does nothing further with it.
 */
package app.callbacks2

import android.content.Intent
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/** "Display incoming call as": opens its page. */
@Suppress("UNUSED_PARAMETER")
fun ConfigurationFragment.Companion.onDisplayCallAsClicked(fragment: ConfigurationFragment, preference: Preference): Boolean {
    fragment.startActivity(
        Intent(fragment.requireContext(), com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity::class.java)
    )
    return true
}

/** "Backup and restore": opens the Drive backup page. */
@Suppress("UNUSED_PARAMETER")
fun JoltSettingsFragment.Companion.onBackupRestoreClicked(fragment: JoltSettingsFragment, preference: Preference): Boolean {
    fragment.startActivity(Intent(fragment.requireContext(), GoogleDriveBackup::class.java))
    return true
}
