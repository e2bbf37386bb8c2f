/*
 * Stores one contact assignment, removes it through the call-screen page's contact list and its
 * options dialog, then asks the call service for the config of a call from that number. The local
 * stored() helper reads the assignment on the IO dispatcher. waitFor polls it until the confirmed
 * removal shows in the database.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.view.View
import androidx.preference.PreferenceManager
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

/** The call-screen page's contacts with their own screen: one taken off rings with the app-wide screen again. */
@RunWith(RobolectricTestRunner::class)
class BackgroundPageTest {

    @Test
    fun aContactTakenOffTheCallScreenPageRingsWithTheAppWideScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        // Custom call screens are switched on before anything else, so the final config is built
        // with the feature enabled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BACKGROUND_ENABLED", true).commit()
        val repo = AssignedContactsRepo(DhunDb.getDatabase(app).assignedContactsDao())
        fun stored() = runBlocking { withContext(Dispatchers.IO) { repo.getAssignedContactForNumber("5550111") } }
        runBlocking(Dispatchers.IO) {
            // The number stored here is the same one the test call comes from, so the call's
            // lookup would match this row while it exists.
            repo.addAssignedContacts(AssignedContacts(contact_name = "Ann", contact_numbers = "5550111", contact_ids = "1", categoryName = "Beach"))
        }

        // The customise page's "Background" sheet, its second choice, then the page's contacts.
        val page = FromSetup.background(1, BackgroundPage::class.java)
        page.binding.assignedContactsLayout.performClick()
        val contacts = openNext(page, AssignContactsBackground::class.java)
        FromSetup.tapRow(contacts.binding.list, 0)
        // Tapping the first row must leave exactly one AssignedOptionsDialog attached, or single()
        // fails.
        val options = contacts.supportFragmentManager.fragments.filterIsInstance<AssignedOptionsDialog>().single()
        options.requireView().findViewById<View>(R.id.assigned_option_remove).performClick()
        idle()
        // The removal goes ahead only once the dialog's remove button is pressed; the wait below
        // covers the database write that follows.
        FromSetup.confirm(app.getString(R.string.action_remove))
        waitFor { stored() == null }

        assertNull(stored())
        val service = Robolectric.buildService(MyCallService::class.java).create().get()
        val config = runBlocking { service.obretiaHelper.getCallConfig(TestTelecom.call("5550111")) }
        // With the assignment gone, the same number gets an empty category name.
        assertEquals("", config!!.categoryName)
    }
}
