package com.zenvovo.phoneapp.ui.activities.notes

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The note editor: a written note is stored, and a reminder set on it posts its notification when the alarm fires. */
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

    private fun write(title: String, content: String) = Robolectric.buildActivity(
        NotesActivity::class.java,
        Intent(app, NotesActivity::class.java).putExtra("NOTE_ACTION", "NOTE_ADD").putExtra("NOTE_FROM", "NOTE_FROM_MANUAL"),
    ).setup().also {
        it.get().binding.title.setText(title)
        it.get().binding.content.setText(content)
    }

    /** The stored note titled [title], once the editor's save has run. */
    private fun stored(title: String) = await {
        runBlocking(Dispatchers.IO) { JoltNotesRepo(DhunDb.getDatabase(app).joltNotesDao()).getAllNotesInstantly() }.orEmpty().firstOrNull { it.title == title }
    }

    @Test
    fun aWrittenNoteIsStoredAndItsReminderPostsItsNotificationWhenTheAlarmFires() {
        val editor = write("Call back Ann", "her new number")
        editor.get().binding.reminderLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = editor.get().supportFragmentManager.fragments.first { it is NoteReminderBottomSheet }
        sheet.requireView().findViewById<android.view.View>(R.id.h27_reminder_in_hour).performClick()
        editor.pause()
        assertEquals("her new number", stored("Call back Ann").note)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = await { alarms.scheduledAlarms.firstOrNull() }
        assertEquals(editor.get().note.dueTime, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)

        val posted = await { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
        assertEquals("Call back Ann", posted.extras.getString("android.title"))
        assertTrue(await { stored("Call back Ann").takeIf { it.notified } }.notified)
    }
}
