package com.zenvovo.phoneapp.ui.activities.backup

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import org.robolectric.RuntimeEnvironment
import app.notes.JoltNote
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.background.ReminderSchedulerWork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localdrive.DriveServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.api.client.http.FileContent
import com.google.api.services.drive.model.File as DriveFile

/** A pro user's backup goes to Drive from the backup page, is listed on the restore page and brings the notes back, with their reminders. */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveBackupTest {

    private val app = RuntimeEnvironment.getApplication() as AppClass
    private lateinit var drive: DriveServer

    @Before
    fun setUp() {
        initTestWorkManager(app)
        drive = DriveServer.start(Files.createTempDirectory("drive").toFile())
        app.getSharedPreferences("backup_pref", Context.MODE_PRIVATE).edit()
            .putString("DRIVE_ROOT_URL", drive.rootUrl).putBoolean("DRIVE_AUTHORIZED", true).commit()
        GoogleSignIn.signInForTest(app, "ann@example.com", "Ann")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "test-token").commit()
    }

    @After
    fun tearDown() {
        drive.stop()
        resetTestWorkManager()
    }

    private val notes get() = app.component.joltNotesRepo.get() as JoltNotesRepo

    /** The text of the notes titled [title] (the database may hold other tests' notes). */
    private fun notesTitled(title: String) =
        runBlocking(Dispatchers.IO) { notes.getAllNotesInstantly()!! }.filter { it.title == title }.map { it.note }

    /** On the restore page: lists the backups on Drive, chooses the first and restores it. */
    private fun restoreTheListedBackup() {
        val restorePage = Robolectric.buildActivity(RestoreBackupActivity::class.java).setup().get()
        restorePage.binding.restoreButton.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(drive.files()[0].name, list.adapter.getItem(0))
        list.performItemClick(list, 0, 0)

        restorePage.binding.restoreButton.performClick()
        awaitWork(app, "RESTORE_WORKER")
    }

    @Test
    fun aBackupIsUploadedListedAndRestored() {
        val due = System.currentTimeMillis() + 3_600_000L
        runBlocking { notes.addNotes(JoltNote(title = "Call Ann back", note = "About the trip", reminderTimeMillis = due)) }

        val backupPage = Robolectric.buildActivity(GoogleDriveBackup::class.java).setup().get()
        backupPage.binding.backup.performClick()
        awaitWork(app, "BACKUP_WORKER")
        assertEquals(listOf("jolt_backup_${app.packageName}.zip"), drive.files().map { it.name })

        runBlocking(Dispatchers.IO) {
            notes.updateNotes(notes.getAllNotesInstantly()!!.single { it.title == "Call Ann back" }.copy(note = "Changed"))
        }

        restoreTheListedBackup()
        assertEquals(listOf("About the trip"), notesTitled("Call Ann back"))
        // The restored note's reminder gets its alarm.
        awaitWork(app, ReminderSchedulerWork.TAG)
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.any { it.triggerAtMs == due })
    }

    @Test
    fun aBrokenBackupFailsAndLeavesTheData() {
        runBlocking { notes.addNotes(JoltNote(title = "Call Bob back", note = "About the car")) }
        // A file in the app's Drive folder that is no zip.
        val broken = File(app.cacheDir, "jolt_backup_broken.zip").apply { writeText("not a zip") }
        val client = app.component.referralHelper.get().getDrive()!!
        client.files().create(DriveFile().setName(broken.name).setParents(listOf("appDataFolder")), FileContent("application/zip", broken)).execute()

        restoreTheListedBackup()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RESTORE_WORKER").get().single()
        assertEquals(WorkInfo.State.FAILED, work.state)
        assertEquals(listOf("About the car"), notesTitled("Call Bob back"))
    }
}
