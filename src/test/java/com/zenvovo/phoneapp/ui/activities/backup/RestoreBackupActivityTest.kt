package com.zenvovo.phoneapp.ui.activities.backup

import android.view.View
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Backup and restore (Settings, Backup, and its "restore now") need pro; skipping the restore leads on to the home screen. */
@RunWith(RobolectricTestRunner::class)
class RestoreBackupActivityTest {

    private fun openBackupPage(): GoogleDriveBackup {
        val settings = openSettings(launchHome())
        tapSetting(settings, "backup_restore")
        return openNext(settings, GoogleDriveBackup::class.java)
    }

    private fun openRestorePage(backupPage: GoogleDriveBackup = openBackupPage()): RestoreBackupActivity {
        backupPage.binding.restoreNow.performClick()
        return openNext(backupPage, RestoreBackupActivity::class.java)
    }

    @Test
    fun withoutAPurchaseBackupAndRestoreShowThePaywall() {
        val backupPage = openBackupPage()
        backupPage.binding.backup.performClick()
        assertEquals(JoltProPackages::class.java.name, shadowOf(backupPage).nextStartedActivity.component!!.className)

        val restorePage = openRestorePage(backupPage)
        restorePage.binding.restoreButton.performClick()
        assertEquals(JoltProPackages::class.java.name, shadowOf(restorePage).nextStartedActivity.component!!.className)
    }

    @Test
    fun skippingTheRestoreOpensTheHomeScreen() {
        val restorePage = openRestorePage()
        // Skip shows once a backup has been chosen from the list.
        restorePage.selectedBackupName = "jolt_backup.zip"
        restorePage.setLoading(false)
        assertEquals(View.VISIBLE, restorePage.binding.skip.visibility)
        restorePage.binding.skip.performClick()
        assertEquals(DialerActivityv2::class.java.name, shadowOf(restorePage).nextStartedActivity.component!!.className)
        assertTrue(restorePage.isFinishing)
    }
}
