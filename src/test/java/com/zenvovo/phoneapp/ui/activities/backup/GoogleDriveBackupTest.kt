package com.zenvovo.phoneapp.ui.activities.backup

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.notes.JoltNote
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.http.FileContent
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.ReminderSchedulerWork
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import com.zenvovo.phoneapp.ui.activities.FakePlayStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localdrive.DriveServer
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.CallPreferences
import java.io.File
import java.nio.file.Files
import com.google.api.services.drive.model.File as DriveFile

/**
 * Settings → Backup: the user signs in with Google, backs up to Drive and, on an emptied install,
 * signs in again and restores the notes with their reminders and the settings; a broken backup
 * leaves the data.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveBackupTest {

    private val app = RuntimeEnvironment.getApplication() as AppClass
    private lateinit var drive: DriveServer
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        initTestWorkManager(app)
        server = AppServer.start()
        drive = DriveServer.start(Files.createTempDirectory("drive").toFile())
        pointDriveHere()
    }

    @After
    fun tearDown() {
        drive.stop()
        server.stop()
        resetTestWorkManager()
    }

    /** The setting that points the Drive client at this machine's Drive. */
    private fun pointDriveHere() {
        app.getSharedPreferences("backup_pref", Context.MODE_PRIVATE).edit().putString("DRIVE_ROOT_URL", drive.rootUrl).commit()
    }

    private val notes get() = app.component.joltNotesRepo.get() as JoltNotesRepo

    /** The text of the notes titled [title] (the database may hold other tests' notes). */
    private fun notesTitled(title: String) =
        runBlocking(Dispatchers.IO) { notes.getAllNotesInstantly()!! }.filter { it.title == title }.map { it.note }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /** From the launcher: the home screen (pro once Play's purchase check answered), its menu's Settings, then Backup. */
    private fun openBackupPage(): GoogleDriveBackup {
        val home = launchHome()
        waitUntil { PreferenceManager.getDefaultSharedPreferences(app).getString("is_user_purchased", "") == "token-31" }
        val settings = openSettings(home)
        tapSetting(settings, "backup_restore")
        return openNext(settings, GoogleDriveBackup::class.java)
    }

    /** Google's account chooser opened from [page]: the user picks Ann's account. */
    private fun chooseAnnsAccount(page: GoogleDriveBackup) {
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", chooser.intent.action)
        GoogleSignIn.signInForTest(app, "ann@example.com", "Ann")
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, Intent())
    }

    /** On the restore page: lists the backups on Drive, chooses the first and restores it. */
    private fun restoreTheListedBackup(restorePage: RestoreBackupActivity) {
        restorePage.binding.restoreButton.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // The list of backups (the home's thanks for a purchase may have shown before it).
        while ((ShadowDialog.getLatestDialog() as? AlertDialog)?.listView == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(drive.files()[0].name, list.adapter.getItem(0))
        list.performItemClick(list, 0, 0)

        restorePage.binding.restoreButton.performClick()
        awaitWork(app, "RESTORE_WORKER")
    }

    /** What a new install has: no preferences, no tables, no signed-in account, no alarms. */
    private fun emptyTheInstall() {
        generateSequence { shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm }.count()
        File(app.applicationInfo.dataDir, "shared_prefs").list()!!.forEach {
            app.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
        runBlocking(Dispatchers.IO) { app.component.dhunDb.get().clearAllTables() }
    }

    @Test
    fun aBackupMadeAfterSigningInIsRestoredWithItsSettingsOnAnEmptiedInstall() {
        // Pro was bought in Play; the store keeps it for a new install.
        FakePlayStore().apply { own("jolt_pro_monthly", "token-31") }.install(app)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean(app.getString(R.string.key_auto_redial), true).commit()
        val due = System.currentTimeMillis() + 3_600_000L
        runBlocking { notes.addNotes(JoltNote(title = "Call Ann back", note = "About the trip", reminderTimeMillis = due)) }

        val backupPage = openBackupPage()
        assertEquals(app.getString(R.string.backup_drive_backup_info, "-"), backupPage.binding.driveInfo.text.toString())
        backupPage.binding.driveButton.performClick()
        chooseAnnsAccount(backupPage)
        waitUntil { backupPage.binding.driveAccount.text.toString() == "ann@example.com" }
        // Signed in with Drive allowed: the account row, the schedule and sign-out show, and the button saves now.
        assertEquals(View.VISIBLE, backupPage.binding.driveSettings.visibility)
        assertEquals(app.getString(R.string.save_now), backupPage.binding.backup.text.toString())
        backupPage.binding.backup.performClick()
        awaitWork(app, "BACKUP_WORKER")
        assertEquals(listOf("jolt_backup_${app.packageName}.zip"), drive.files().map { it.name })
        waitUntil { backupPage.binding.driveInfo.text.toString() != app.getString(R.string.backup_drive_backup_info, "-") }

        emptyTheInstall()
        pointDriveHere()
        val page = openBackupPage()
        page.binding.restore.performClick()
        chooseAnnsAccount(page)
        var opened: Intent? = null
        waitUntil {
            opened = generateSequence { shadowOf(page).nextStartedActivity }.firstOrNull { it.component?.className == RestoreBackupActivity::class.java.name }
            opened != null
        }
        val restorePage = Robolectric.buildActivity(RestoreBackupActivity::class.java, opened).setup().get()
        assertEquals("ann@example.com", restorePage.binding.accountEmail.text.toString())
        restoreTheListedBackup(restorePage)

        assertEquals(listOf("About the trip"), notesTitled("Call Ann back"))
        assertTrue(CallPreferences.isAutoRedialEnabled(app))
        // The restored note's reminder gets its alarm.
        awaitWork(app, ReminderSchedulerWork.TAG)
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.any { it.triggerAtMs == due })
    }

    @Test
    fun aBrokenBackupFailsAndLeavesTheData() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("DRIVE_AUTHORIZED", true).commit()
        GoogleSignIn.signInForTest(app, "ann@example.com", "Ann")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "test-token").commit()
        runBlocking { notes.addNotes(JoltNote(title = "Call Bob back", note = "About the car")) }
        // A file in the app's Drive folder that is no zip.
        val broken = File(app.cacheDir, "jolt_backup_broken.zip").apply { writeText("not a zip") }
        val client = app.component.referralHelper.get().getDrive()!!
        client.files().create(DriveFile().setName(broken.name).setParents(listOf("appDataFolder")), FileContent("application/zip", broken)).execute()

        // Settings, Backup, "restore now".
        val settings = openSettings(launchHome())
        tapSetting(settings, "backup_restore")
        val backupPage = openNext(settings, GoogleDriveBackup::class.java)
        backupPage.binding.restoreNow.performClick()
        restoreTheListedBackup(openNext(backupPage, RestoreBackupActivity::class.java))
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RESTORE_WORKER").get().single()
        assertEquals(WorkInfo.State.FAILED, work.state)
        assertEquals(listOf("About the car"), notesTitled("Call Bob back"))
    }
}
