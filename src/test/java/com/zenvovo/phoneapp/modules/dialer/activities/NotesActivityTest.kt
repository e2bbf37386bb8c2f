/*
 * Robolectric tests that drive the notes list and the note editor through their views, with notes
 * held in the Room database that JoltNotesRepo wraps. Notes are seeded by writing to the repo on
 * the IO dispatcher, and the list is opened from the home's drawer. The editor is built from the
 * intent the list recorded, then paused, after which the test waits for the store or the list to
 * show the change. Each check polls with waitUntil rather than asserting at once. The reminder
 * test sets up a test WorkManager and resets it in finally.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.app.AlarmManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.notes.JoltNote
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.ReminderSchedulerWork
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.openFromDrawer
import contacts.testing.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zenvovo.phoneapp.ui.activities.backup.awaitWork
import com.zenvovo.phoneapp.ui.activities.backup.initTestWorkManager
import com.zenvovo.phoneapp.ui.activities.backup.resetTestWorkManager
import com.zenvovo.phoneapp.ui.activities.notes.NoteReminderBottomSheet
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity as NoteEditor

/**
 * The notes list: the home's drawer opens it, and a note written from it with a reminder gets its
 * alarm back after a reboot; a stored note is listed, a tap edits it, and the list's delete removes
 * the picked notes.
 */
@RunWith(RobolectricTestRunner::class)
class NotesActivityTest {

    /**
     * repo reaches the database DhunDb.getDatabase gives for this application; the tests use it
     * both to seed notes and to read back what the screens saved.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val repo = JoltNotesRepo(DhunDb.getDatabase(app).joltNotesDao())

    /**
     * orEmpty turns a null result into an empty list, so callers can filter it without a null
     * check.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { repo.getAllNotesInstantly() }.orEmpty()

    /** The list (the home's drawer, its notes row), once the note titled [title] shows in it. */
    private fun listShowing(title: String): Pair<NotesFragment, View> {
        // The body "her new number" is what the edit test expects to find in the editor's content
        // field.
        runBlocking(Dispatchers.IO) { repo.addNotes(JoltNote(title = title, note = "her new number")) }
        // The cast throws ClassCastException if the drawer's activity shows any page other than
        // NotesFragment.
        val fragment = openFromDrawer(R.id.drawer_notes, NotesActivity::class.java).currentFragment as NotesFragment
        // waitUntil retries until row gives a view, so the returned view is a bound row for this
        // note.
        return fragment to waitUntil { row(fragment, title) }
    }

    private fun row(fragment: NotesFragment, title: String): View? {
        // Items may hold more than JoltNote, hence the safe cast; with no match indexOfFirst gives
        // -1, and a position with no bound holder gives null, so row is null until the note is
        // listed and laid out.
        val position = fragment.notesAdapter.source.items.indexOfFirst { (it as? JoltNote)?.title == title }
        return fragment.binding.notesList.findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun aListedNoteOpensInTheEditorAndItsEditIsListed() {
        val (fragment, row) = listShowing("Call back Ann")
        row.performClick()

        // Robolectric records the started intent instead of launching it; building the editor from
        // it hands it the same extras the list passed.
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        val editor = Robolectric.buildActivity(NoteEditor::class.java, intent).setup()
        assertEquals("her new number", editor.get().binding.content.text.toString())
        editor.get().binding.title.setText("Call back Ann at six")
        // No save button is pressed: pausing the editor is the only step between the edit and the
        // wait for the new title.
        editor.pause()

        waitUntil { row(fragment, "Call back Ann at six") }
        // Filtering on the shared prefix catches a copy: had the edit added a note instead of
        // changing one, both titles would be listed.
        assertEquals(listOf("Call back Ann at six"), stored().filter { it.title!!.startsWith("Call back Ann") }.map { it.title })
    }

    @Test
    fun aNoteWrittenFromTheHomesNotesRowGetsItsReminderAlarmBackAfterAReboot() {
        // The test WorkManager must exist before the boot broadcast; the finally block tears it
        // down even when an assertion fails.
        initTestWorkManager(app as AppClass)
        try {
            val list = openFromDrawer(R.id.drawer_notes, NotesActivity::class.java)
            (list.currentFragment as NotesFragment).binding.addNewNote.performClick()

            val editor = Robolectric.buildActivity(NoteEditor::class.java, shadowOf(list).nextStartedActivity).setup()
            editor.get().binding.title.setText("Call the plumber")
            editor.get().binding.reminderLayout.performClick()
            // Running the main looper lets the bottom sheet's fragment transaction commit before
            // the fragments are searched for it.
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = editor.get().supportFragmentManager.fragments.first { it is NoteReminderBottomSheet }
            sheet.requireView().findViewById<View>(R.id.reminder_in_hour).performClick()
            editor.pause()
            // The alarm is matched on the stored reminder's exact trigger time, both before and
            // after the reboot.
            val due = waitUntil { stored().firstOrNull { it.title == "Call the plumber" } }.reminderTimeMillis
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
            waitUntil { alarms.scheduledAlarms.firstOrNull { it.triggerAtMs == due } }

            // A reboot forgets every alarm; the boot broadcast has the reminders set again.
            while (alarms.nextScheduledAlarm != null) Unit
            // setPackage limits the broadcast to this app's receivers.
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
            // The assertion after this expects the alarm to be set once the work tagged
            // ReminderSchedulerWork.TAG has run.
            awaitWork(app as AppClass, ReminderSchedulerWork.TAG)
            assertTrue(alarms.scheduledAlarms.any { it.triggerAtMs == due })
        } finally {
            resetTestWorkManager()
        }
    }

    @Test
    fun theListsDeleteRemovesThePickedNotesOnly() {
        // "Buy milk" is stored first and only "Buy stamps" is long-pressed, so milk is the note
        // that must survive the delete.
        runBlocking(Dispatchers.IO) { repo.addNotes(JoltNote(title = "Buy milk", note = "")) }
        val (fragment, row) = listShowing("Buy stamps")
        val menu = fragment.binding.toolbarLayout.toolbar.menu
        // The delete item stays hidden until a note is picked.
        assertFalse(menu.findItem(R.id.delete).isVisible)
        // Both rows are shown before picking, so the delete acts on a list holding both notes.
        waitUntil { row(fragment, "Buy milk") }

        row.performLongClick()
        assertTrue(menu.findItem(R.id.delete).isVisible)
        menu.performIdentifierAction(R.id.delete, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message is formatted with a count of 1, so exactly one note is picked.
        assertEquals(fragment.getString(R.string.delete_picked_notes_message, 1), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { stored().takeIf { notes -> notes.none { it.title == "Buy stamps" } } }
        assertTrue(stored().any { it.title == "Buy milk" })
        // takeIf yields a view only when milk is shown, the stamps row is gone and the adapter has
        // left selection mode.
        waitUntil { row(fragment, "Buy milk")?.takeIf { row(fragment, "Buy stamps") == null && !fragment.notesAdapter.isSelectionMode } }
    }
}
