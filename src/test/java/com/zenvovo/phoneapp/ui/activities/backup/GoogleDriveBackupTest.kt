package com.zenvovo.phoneapp.ui.activities.backup

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import org.robolectric.RuntimeEnvironment
import app.notes.JoltNote
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zenvovo.phoneapp.AppClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localdrive.DriveServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files

/** A pro user's backup goes to Drive from the backup page, is listed on the restore page and brings the notes back. */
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
    fun tearDown() = drive.stop()

    @Test
    fun aBackupIsUploadedListedAndRestored() {
        val notes = app.component.joltNotesRepo.get() as JoltNotesRepo
        runBlocking { notes.addNotes(JoltNote(title = "Call Ann back", note = "About the trip")) }

        val backupPage = Robolectric.buildActivity(GoogleDriveBackup::class.java).setup().get()
        backupPage.binding.backup.performClick()
        awaitWork(app, "BACKUP_WORKER")
        assertEquals(listOf("jolt_backup_${app.packageName}.zip"), drive.files().map { it.name })

        runBlocking(Dispatchers.IO) { notes.updateNotes(notes.getAllNotesInstantly()!![0].copy(note = "Changed")) }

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
        assertEquals(listOf("About the trip"), runBlocking(Dispatchers.IO) { notes.getAllNotesInstantly()!! }.map { it.note })
    }
}
