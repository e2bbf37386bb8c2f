/*
 * Drives the note editor the way a user reaches it, from the drawer's notes list or the in-call
 * bar, then checks the results in the Room database, the shadow alarm manager and the shadow
 * notification manager. Two helpers are shared. writeWithReminder opens a new editor from the
 * list, fills it, picks "in an hour" on the reminder sheet and pauses the editor so its save runs.
 * stored then polls the repository until a note with that title exists. Alarms are matched to
 * notes by the note's dueTime, so a reminder must be scheduled at exactly the time stored on the
 * note.
 */
package com.zenvovo.phoneapp.ui.activities.notes

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import android.telecom.Call
import android.view.View
import app.notes.JoltNote
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity as NotesList
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openFromDrawer
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.startedBy
import contacts.testing.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The note editor (the drawer's notes, their add button or a listed note; the in-call notes button):
 * a written note is stored (with the caller's number when written during a call), its reminder posts
 * its notification when the alarm fires, and its delete removes it with its alarm.
 */
@RunWith(RobolectricTestRunner::class)
class NotesActivityTest {

    /**
     * The one Robolectric application; the database and the system services are all looked up from
     * it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A getter, so each use looks up the shadow of the application's AlarmManager again rather
     * than holding one.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /** The notes list: the home's drawer, its notes row. */
    private fun notesList() = openFromDrawer(R.id.drawer_notes, NotesList::class.java).currentFragment as NotesFragment

    /** Writes a note in a new editor (the list's add button) and sets its reminder "in an hour"; the editor is paused (saved). */
    private fun writeWithReminder(title: String, content: String) = notesList().let { list ->
        list.binding.addNewNote.performClick()
        // startedBy hands back a controller rather than the activity, so the steps below can call
        // pause on it, which is what triggers the save.
        startedBy(list.requireActivity(), NotesActivity::class.java)
    }.also {
        it.get().binding.title.setText(title)
        it.get().binding.content.setText(content)
        it.get().binding.reminderLayout.performClick()
        // Idling commits the sheet's fragment transaction; without it the fragment would not be
        // listed yet and first would throw.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = it.get().supportFragmentManager.fragments.first { f -> f is NoteReminderBottomSheet }
        sheet.requireView().findViewById<View>(R.id.reminder_in_hour).performClick()
        it.pause()
    }.get()

    /** The stored note titled [title], once the editor's save has run. */
    private fun stored(title: String) = waitUntil {
        // The query runs on Dispatchers.IO inside runBlocking, and orEmpty turns a null result
        // into no notes. The lambda yields null until a note with the title is stored, which is
        // what waitUntil waits out.
        runBlocking(Dispatchers.IO) { JoltNotesRepo(DhunDb.getDatabase(app).joltNotesDao()).getAllNotesInstantly() }.orEmpty().firstOrNull { it.title == title }
    }

    @Test
    fun aWrittenNoteIsStoredAndItsReminderPostsItsNotificationWhenTheAlarmFires() {
        val editor = writeWithReminder("Ring the dentist", "about the crown")
        assertEquals("about the crown", stored("Ring the dentist").note)

        // The alarm is found by its trigger time being equal to the editor's note dueTime, so the
        // scheduled time and the stored time must match to the millisecond.
        val alarm = waitUntil { alarms.scheduledAlarms.firstOrNull { it.triggerAtMs == editor.note.dueTime } }
        alarms.fireAlarm(alarm)

        // The first posted notification is taken, so this relies on the reminder being the only
        // notification posted.
        val posted = waitUntil { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
        assertEquals("Ring the dentist", posted.extras.getString("android.title"))
        // takeIf yields null while notified is still false, so this waits until the note has been
        // saved again with its notified flag set.
        assertTrue(waitUntil { stored("Ring the dentist").takeIf { it.notified } }.notified)
    }

    @Test
    fun theReminderSheetOutlastsARotationAndStillSetsTheReminder() {
        val list = notesList()
        list.binding.addNewNote.performClick()
        val editor = startedBy(list.requireActivity(), NotesActivity::class.java)
        editor.get().binding.reminderLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // recreate rebuilds the activity as a rotation does. The sheet must come back through the
        // fragment manager, because nothing taps the reminder row again.
        editor.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = editor.get().supportFragmentManager.fragments.first { it is NoteReminderBottomSheet }
        sheet.requireView().findViewById<View>(R.id.reminder_in_hour).performClick()
        // The due time is read from the recreated activity's note, so the restored sheet has to
        // deliver its choice to the new activity instance.
        assertTrue(editor.get().note.dueTime > System.currentTimeMillis())
    }

    @Test
    fun aNoteWrittenAfterACallKeepsTheCallersNumber() {
        // The CallManager singleton outlives a test, so clearing it first keeps an earlier call
        // from being taken as the active one.
        CallManager.getInstance().tearDown()
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100", Call.STATE_ACTIVE))
        val screen = TestTelecom.startedScreen()!!
        // The notes button is tapped only after the call manager lists the call as active.
        waitUntil { CallManager.getInstance().callList.activeCall }
        screen.findViewById<View>(R.id.incall_bar_notes).performClick()
        val editor = startedBy(screen, NotesActivity::class.java)
        assertEquals("5550100", editor.get().binding.callerName.text.toString())
        editor.get().binding.title.setText("Send the invoice")
        editor.pause()

        // single also checks that exactly one call is attached to the note.
        assertEquals("5550100", stored("Send the invoice").calls.single().number)
        CallManager.getInstance().tearDown()
    }

    @Test
    fun deletingANoteInItsEditorRemovesItAndItsAlarm() {
        val due = writeWithReminder("Pay the rent", "").note.dueTime
        stored("Pay the rent")
        // The alarm is confirmed to exist before the delete, so the final none check shows that
        // the delete removed it.
        waitUntil { alarms.scheduledAlarms.firstOrNull { it.triggerAtMs == due } }

        // The note's row in the list opens it in the editor.
        val list = notesList()
        val row = waitUntil {
            // indexOfFirst gives -1 until the note is in the adapter's items. Until the row is
            // also laid out no view holder comes back, and the wait goes on.
            val position = list.notesAdapter.source.items.indexOfFirst { (it as? JoltNote)?.title == "Pay the rent" }
            list.binding.notesList.findViewHolderForAdapterPosition(position)?.itemView
        }
        row.performClick()
        val editor = openNext(list.requireActivity(), NotesActivity::class.java)
        // Fires the toolbar's delete item as a tap on it would.
        editor.binding.toolbarBinding.toolbar.menu.performIdentifierAction(R.id.delete, 0)

        // The editor finishing is taken as the sign that the delete has completed.
        waitUntil { editor.takeIf { it.isFinishing } }
        // Read straight from the DAO rather than through the repository, so the row itself must be
        // gone.
        assertNull(DhunDb.getDatabase(app).let { db -> runBlocking(Dispatchers.IO) { db.joltNotesDao().getAllSync() }.firstOrNull { it.title == "Pay the rent" } })
        assertTrue(alarms.scheduledAlarms.none { it.triggerAtMs == due })
    }
}
