/*
 * Tests the backup and restore screens, which are reached from the home screen through Settings
 * and the backup_restore row. openBackupPage returns the GoogleDriveBackup page, and
 * openRestorePage clicks its restoreNow button and returns the RestoreBackupActivity it starts, so
 * one backup page can serve both screens. The paywall test only checks which activity each button
 * starts. The failure test sets up a local DriveServer, a test WorkManager and a signed-in,
 * purchased, authorized user. It then holds the server's lock so the restore worker is still
 * running when back is pressed.
 */
package com.zenvovo.phoneapp.ui.activities.backup

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.http.FileContent
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import contacts.testing.waitUntil
import localdrive.DriveServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import com.google.api.services.drive.model.File as DriveFile

/** Backup and restore (Settings, Backup, and its "restore now") need pro; skipping the restore leads on to the home screen. */
@RunWith(RobolectricTestRunner::class)
class RestoreBackupActivityTest {

    private fun openBackupPage(): GoogleDriveBackup {
        val settings = openSettings(launchHome())
        tapSetting(settings, "backup_restore")
        return openNext(settings, GoogleDriveBackup::class.java)
    }

    /**
     * The default argument lets a test pass in a backup page it has already used, so the paywall
     * test checks both buttons within one launch.
     */
    private fun openRestorePage(backupPage: GoogleDriveBackup = openBackupPage()): RestoreBackupActivity {
        backupPage.binding.restoreNow.performClick()
        return openNext(backupPage, RestoreBackupActivity::class.java)
    }

    @Test
    fun withoutAPurchaseBackupAndRestoreShowThePaywall() {
        val backupPage = openBackupPage()
        backupPage.binding.backup.performClick()
        // Without a purchase, the backup button's next started activity is JoltProPackages rather
        // than any backup work.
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
        // setLoading(false) is called directly after selectedBackupName is set, to redraw the
        // buttons instead of loading a list from Drive.
        restorePage.setLoading(false)
        assertEquals(View.VISIBLE, restorePage.binding.skip.visibility)
        restorePage.binding.skip.performClick()
        assertEquals(DialerActivityv2::class.java.name, shadowOf(restorePage).nextStartedActivity.component!!.className)
        // Skip must also finish the restore page, so that the back stack no longer holds it under
        // the home screen.
        assertTrue(restorePage.isFinishing)
    }

    /** A pro user signed in to Drive restores a backup that is no zip: the "restore in progress" dialog that back showed goes once the restore fails. */
    @Test
    fun aFailedRestoreClosesTheRestoreInProgressDialog() {
        val app = RuntimeEnvironment.getApplication() as AppClass
        // The test WorkManager is installed before any page asks for WorkManager, and it is reset
        // in the finally block.
        initTestWorkManager(app)
        val drive = DriveServer.start(Files.createTempDirectory("drive").toFile())
        try {
            // The local server's root URL is handed to the app through the backup_pref preferences
            // file.
            app.getSharedPreferences("backup_pref", Context.MODE_PRIVATE).edit().putString("DRIVE_ROOT_URL", drive.rootUrl).commit()
            // DRIVE_AUTHORIZED and a purchase token take the restore button past the paywall that
            // the first test hits.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("DRIVE_AUTHORIZED", true).putString("is_user_purchased", "test-token").commit()
            GoogleSignIn.signInForTest(app, "ann@example.com", "Ann")
            // The file holds plain text rather than a zip, so the restore work ends FAILED.
            val broken = File(app.cacheDir, "jolt_backup_broken.zip").apply { writeText("not a zip") }
            // The upload goes through the app's own Drive client into appDataFolder, so the
            // restore list offers this file.
            app.component.referralHelper.get().getDrive()!!.files()
                .create(DriveFile().setName(broken.name).setParents(listOf("appDataFolder")), FileContent("application/zip", broken)).execute()

            val restorePage = openRestorePage()
            restorePage.binding.restoreButton.performClick()
            // The first restore click shows a dialog that lists the backups; index 0 is the one
            // file uploaded above.
            val list = waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView }
            list.performItemClick(list, 0, 0)
            // The Drive stand-in lists its files under its own lock: held here, the restore waits on Drive and is still running when back is pressed.
            synchronized(drive) {
                restorePage.binding.restoreButton.performClick()
                // takeIf turns false into null, so waitUntil keeps polling until restoreInProgress
                // becomes true.
                waitUntil { restorePage.restoreInProgress.takeIf { it } }
                restorePage.onBackPressed()
                // Back during a restore shows exitDialog instead of leaving the page.
                assertTrue(restorePage.exitDialog.isShowing)
            }
            // This wait comes after the synchronized block, because the worker cannot finish
            // listing files while the lock is held.
            awaitWork(app, "RESTORE_WORKER")
            assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("RESTORE_WORKER").get().single().state)
            // The screen hears that the restore ended.
            waitUntil { restorePage.restoreInProgress.takeIf { !it } }
            assertFalse("the restore-in-progress dialog is still showing", restorePage.exitDialog.isShowing)
        } finally {
            // Both calls run even when an assertion fails, so neither the server nor the
            // WorkManager delegate carries into later tests.
            drive.stop()
            resetTestWorkManager()
        }
    }
}
