package com.zenvovo.phoneapp.ui.activities.notes

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import app.notes.CallNoteItem
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import note.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The note editor: a written note is stored (with the caller's number when written after a call), its reminder
 * posts its notification when the alarm fires, and its delete removes it with its alarm.
 */
@RunWith(RobolectricTestRunner::class)
class NotesActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun <T> await(what: () -> T?): T {
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /** Writes a note in a new editor and sets its reminder "in an hour"; the editor is paused (saved). */
    private fun writeWithReminder(title: String, content: String) = Robolectric.buildActivity(
        NotesActivity::class.java,
        Intent(app, NotesActivity::class.java).putExtra("NOTE_ACTION", "NOTE_ADD").putExtra("NOTE_FROM", "NOTE_FROM_MANUAL"),
    ).setup().also {
        it.get().binding.title.setText(title)
        it.get().binding.content.setText(content)
        it.get().binding.reminderLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = it.get().supportFragmentManager.fragments.first { f -> f is NoteReminderBottomSheet }
        sheet.requireView().findViewById<View>(R.id.h27_reminder_in_hour).performClick()
        it.pause()
    }.get()

    /** The stored note titled [title], once the editor's save has run. */
    private fun stored(title: String) = await {
        runBlocking(Dispatchers.IO) { JoltNotesRepo(DhunDb.getDatabase(app).joltNotesDao()).getAllNotesInstantly() }.orEmpty().firstOrNull { it.title == title }
    }

    @Test
    fun aWrittenNoteIsStoredAndItsReminderPostsItsNotificationWhenTheAlarmFires() {
        val editor = writeWithReminder("Ring the dentist", "about the crown")
        assertEquals("about the crown", stored("Ring the dentist").note)

        val alarm = await { alarms.scheduledAlarms.firstOrNull { it.triggerAtMs == editor.note.dueTime } }
        alarms.fireAlarm(alarm)

        val posted = await { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
        assertEquals("Ring the dentist", posted.extras.getString("android.title"))
        assertTrue(await { stored("Ring the dentist").takeIf { it.notified } }.notified)
    }

    @Test
    fun aNoteWrittenAfterACallKeepsTheCallersNumber() {
        val intent = Intent(app, NotesActivity::class.java).putExtra("NOTE_ACTION", "NOTE_ADD")
            .putExtra("NOTE_FROM", "NOTE_FROM_CALL").putExtra("CALL_TYPE", 1)
            .putExtra("CALL_NUMBER", arrayListOf(CallNoteItem("", "5550100", 1)))
        val editor = Robolectric.buildActivity(NotesActivity::class.java, intent).setup()
        assertEquals("5550100", editor.get().binding.callerName.text.toString())
        editor.get().binding.title.setText("Send the invoice")
        editor.pause()

        assertEquals("5550100", stored("Send the invoice").calls.single().number)
    }

    @Test
    fun deletingANoteInItsEditorRemovesItAndItsAlarm() {
        val due = writeWithReminder("Pay the rent", "").note.dueTime
        val intent = Intent(app, NotesActivity::class.java).putExtra("NOTE_ACTION", "NOTE_UPDATE")
            .putExtra("EXISTING_NOTE", Note.of(stored("Pay the rent")))
        await { alarms.scheduledAlarms.firstOrNull { it.triggerAtMs == due } }

        val editor = Robolectric.buildActivity(NotesActivity::class.java, intent).setup().get()
        editor.binding.toolbarBinding.toolbar.menu.performIdentifierAction(R.id.delete, 0)

        await { editor.takeIf { it.isFinishing } }
        assertNull(DhunDb.getDatabase(app).let { db -> runBlocking(Dispatchers.IO) { db.joltNotesDao().getAllSync() }.firstOrNull { it.title == "Pay the rent" } })
        assertTrue(alarms.scheduledAlarms.none { it.triggerAtMs == due })
    }
}
