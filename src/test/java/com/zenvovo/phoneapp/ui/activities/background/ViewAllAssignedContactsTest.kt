/*
 * Checks that removing Ann's assignment on the assigned-contacts screen deletes it from the
 * database and clears the call screen for her number. The test stores the assignment through the
 * repository, opens the screen from the backgrounds page, and taps the add tile and then Ann's
 * card. It removes the assignment through the card's options and the confirm dialog. A repository
 * lookup by number checks the state before and after, and a fresh call service then gives its
 * config for the number.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.playback.AssignedOptionsDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.idle
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Removing a contact's assignment on the assigned-contacts screen gives its calls the app-wide screen again. */
@RunWith(RobolectricTestRunner::class)
class ViewAllAssignedContactsTest {

    @Test
    fun aRemovedAssignmentNoLongerNamesTheCallScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        // commit() writes synchronously, so the flag is stored before any screen or the service
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BACKGROUND_ENABLED", true).commit()
        val repo = AssignedContactsRepo(DhunDb.getDatabase(app).assignedContactsDao())
        // Looks up the assignment on Dispatchers.IO; it is null once no assignment matches the
        // number.
        fun stored() = runBlocking { withContext(Dispatchers.IO) { repo.getAssignedContactForNumber("5550111") } }
        val ann = AssignedContacts(contact_name = "Ann", contact_numbers = "5550111", contact_ids = "1", categoryName = "Beach")
        runBlocking { withContext(Dispatchers.IO) { repo.addAssignedContacts(ann) } }
        // Proves the row exists before the UI runs, so a later null means the screen removed it.
        assertEquals("Beach", stored()!!.categoryName)

        // The backgrounds' "View all" of the contacts row; its first tile adds a contact, Ann's card follows.
        val backgrounds = FromSetup.backgrounds()
        backgrounds.binding.viewAllContacts.performClick()
        val screen = openNext(backgrounds, ViewAllAssignedContacts::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.categories_grid)
        // Tile 0 is the add tile: its tap starts a pick intent, which the test checks but never
        // answers.
        FromSetup.tapRow(list, 0)
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).nextStartedActivityForResult.intent.action)
        // Row 1 is Ann's card; its tap shows the options dialog, and single() throws unless
        // exactly one AssignedOptionsDialog is attached.
        FromSetup.tapRow(list, 1)
        val options = screen.supportFragmentManager.fragments.filterIsInstance<AssignedOptionsDialog>().single()
        options.requireView().findViewById<View>(R.id.assigned_option_remove).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete finishes off the main thread, so the test polls for up to ten seconds and
        // runs the looper between checks.
        waitFor { stored() == null }

        // waitFor returns without failing when it times out, so this assert is the one that fails
        // if the removal never happened.
        assertNull(stored())
        val service = Robolectric.buildService(MyCallService::class.java).create().get()
        // With no assignment the config still exists, but its category name is empty.
        val config = runBlocking { service.obretiaHelper.getCallConfig(TestTelecom.call("5550111")) }
        assertEquals("", config!!.categoryName)
    }
}
