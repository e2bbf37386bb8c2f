package com.zenvovo.phoneapp.ui.activities.backup

import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Backup and restore need pro; skipping the restore leads on to the home screen. */
@RunWith(RobolectricTestRunner::class)
class RestoreBackupActivityTest {

    @Test
    fun withoutAPurchaseBackupAndRestoreShowThePaywall() {
        val backupPage = Robolectric.buildActivity(GoogleDriveBackup::class.java).setup().get()
        backupPage.binding.backup.performClick()
        assertEquals(JoltProPackages::class.java.name, shadowOf(backupPage).nextStartedActivity.component!!.className)

        val restorePage = Robolectric.buildActivity(RestoreBackupActivity::class.java).setup().get()
        restorePage.binding.restoreButton.performClick()
        assertEquals(JoltProPackages::class.java.name, shadowOf(restorePage).nextStartedActivity.component!!.className)
    }

    @Test
    fun skippingTheRestoreOpensTheHomeScreen() {
        val restorePage = Robolectric.buildActivity(RestoreBackupActivity::class.java).setup().get()
        // Skip shows once a backup has been chosen from the list.
        restorePage.selectedBackupName = "jolt_backup.zip"
        restorePage.setLoading(false)
        assertEquals(View.VISIBLE, restorePage.binding.skip.visibility)
        restorePage.binding.skip.performClick()
        assertEquals(DialerActivityv2::class.java.name, shadowOf(restorePage).nextStartedActivity.component!!.className)
        assertTrue(restorePage.isFinishing)
    }
}
