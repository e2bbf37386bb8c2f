/*
 * Reads the app's component and, inside one runBlocking block, stores and reads back a note, a
 * category and an assigned contact through their repositories. The call-screen config comes after
 * that block because its list is LiveData, which only gets a value once observed and once the main
 * looper is drained.
 */
package com.zenvovo.phoneapp.data.repo

import android.os.Looper
import app.di.AppComponent
import app.di.ComponentBase
import app.notes.JoltNote
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's own database through the repositories its component builds: a note, a category, an
 * assigned call screen and an earlier call-screen config are stored and read back.
 */
@RunWith(RobolectricTestRunner::class)
class LocalReposTest {

    @Test
    fun storesAndReadsBackThroughTheDaos() {
        val c = ComponentBase.from(RuntimeEnvironment.getApplication()) as AppComponent
        runBlocking {
            val notes = c.joltNotesRepo.get()
            val id = notes.addNotes(JoltNote(title = "Call back", note = "about the invoice", notesFrom = "5550100"))
            assertEquals("about the invoice", notes.getNotesById(id)!!.note)
            // The pattern is SQL LIKE with wildcards on both ends, so only the new note, whose
            // text contains invoice, matches.
            assertEquals(listOf(id), notes.searchNotes("%invoice%")!!.map { it.id })

            val categories = c.categoriesRepo.get()
            categories.restoreAddCategories(listOf(Categories(category_name = "Beach", category_images = "a.jpg,b.mp4")))
            // The lookup runs on the IO dispatcher, not on the thread running runBlocking, which
            // is the test's main thread.
            assertEquals("a.jpg,b.mp4", withContext(Dispatchers.IO) { categories.getObretiaCategorieByName("Beach") }!!.category_images)

            val assigned = c.assignedContactsRepo.get()
            // The numbers are one comma-joined string; finding Ann by the second number shows a
            // lookup matches any number in it.
            assigned.addAssignedContacts(AssignedContacts("Ann", "5550100,5550199", "5").apply { categoryName = "Beach" })
            assertEquals("Ann", assigned.getAssignedContactForNumber("5550199")!!.contact_name)
            assertEquals(listOf("Ann"), assigned.getCategoryUsedContacts("Beach").map { it.contact_name })
        }

        val configs = c.callConfigRepo.get()
        configs.addOldCallConfig(CallScreenConfig().apply { categoryName = "Beach"; type = "CB_CATEGORY" })
        val stored = configs.getAllOldCallConfig()!!
        // Without an active observer the LiveData is never filled and its value stays null.
        stored.observeForever { }
        // At most 500 rounds of 20 ms, about ten seconds; if no value arrives, the assertion below
        // fails on null.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (stored.value?.size == 1) break
            Thread.sleep(20)
        }
        assertEquals(listOf("Beach"), stored.value!!.map { it.categoryName })
    }
}
