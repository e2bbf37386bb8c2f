/*
 * Tests the category options sheet from three screens: the backgrounds row, the categories page
 * opened from setup, and the view-all grid. Each test first calls fresh() to empty the shared
 * database, save a known call-screen config and mark the user as paid. store() then inserts user
 * categories, and option() finds a tile by name, taps it and presses one row of the sheet. Work
 * started by a refresh is awaited through awaitWork, and the after hook resets the test work
 * manager.
 */
package com.zenvovo.phoneapp.ui.activities.background

import adapters.CategoriesAdapter
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.config.CallScreenConfigFactory
import app.playback.CategoryOptionSheet
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.idle
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.waitFor
import com.zenvovo.phoneapp.ui.activities.backup.awaitWork
import com.zenvovo.phoneapp.ui.activities.backup.initTestWorkManager
import com.zenvovo.phoneapp.ui.activities.backup.resetTestWorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import localmedia.MediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The options sheet of a category on the three category screens: refresh, set for calls, delete. */
@RunWith(RobolectricTestRunner::class)
class CategoryOptionsTest {

    /**
     * Both are set up when the class is built, and the DAO wraps the single database instance that
     * fresh() clears.
     */
    private val app = RuntimeEnvironment.getApplication() as AppClass
    private val dao = DhunDb.getDatabase(app).categoriesDao()

    /**
     * Each name becomes one user-owned category whose only image is a path made from the name, so
     * "Beach" gives "/Beach.jpg". The type defaults to category_custom.
     */
    private fun store(vararg names: String, type: String = "category_custom") = runBlocking(Dispatchers.IO) {
        names.forEach { dao.insert(Categories(category_images = "/$it.jpg", category_name = it, category_owner = "category_owner_user", category_type = type)) }
    }

    /**
     * Reads on the IO dispatcher and returns null once the category is gone; the delete checks
     * wait on that.
     */
    private fun stored(name: String) = runBlocking { withContext(Dispatchers.IO) { dao.getByName(name) } }

    /** Taps [name]'s tile of [list] and the sheet's [row]. */
    private fun option(screen: FragmentActivity, list: RecyclerView, name: String, row: Int) {
        // The adapter fills later, so this waits until a tile with the name is among its items;
        // that tile's index is the one tapped.
        waitFor { (list.adapter as? CategoriesAdapter)?.items?.any { it.category_name == name } == true }
        FromSetup.tapRow(list, (list.adapter as CategoriesAdapter).items.indexOfFirst { it.category_name == name })
        // Exactly one options sheet must be attached; a sheet still open from an earlier option()
        // call would make single() fail.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<CategoryOptionSheet>().single()
        sheet.requireView().findViewById<View>(row).performClick()
        idle()
    }

    private fun fresh() {
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        // Saving image media at /x.jpg gives each test the same starting call-screen config,
        // whatever an earlier test left behind.
        CallScreenConfigFactory.saveConfig(CallScreenConfigFactory.getConfig().apply { setTypeMedia("MEDIA_IMAGE", "/x.jpg") }, true)
        // Past the trial, custom backgrounds need pro.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
    }

    @After
    fun tearDown() = resetTestWorkManager()

    @Test
    fun refreshImagesGivesARandomCategoryMediaFromTheVideoSearch() {
        fresh()
        initTestWorkManager(app)
        // The folder served as the video search holds a video and a still, both named after the
        // category stored below.
        val host = File(app.cacheDir, "stock").apply { mkdirs() }
        File(host, "beach.mp4").writeBytes(ByteArray(64))
        File(host, "beach.jpg").writeBytes(ByteArray(32) { 9 })
        val server = MediaServer.start(host)
        store("Beach", type = "category_random")
        val backgrounds = FromSetup.backgrounds()

        // dispatchingTwo is the refresh row. The refresh runs as the work named refresh_manual,
        // which is awaited before the server stops.
        option(backgrounds, backgrounds.binding.rvCategories, "Beach", R.id.dispatchingTwo)
        awaitWork(app, "refresh_manual")
        server.stop()

        // The random category now shows the still of the video found for its name.
        assertEquals(listOf(server.url("beach.jpg")), stored("Beach")!!.getImageList())
    }

    @Test
    fun theCategoriesPageSetsOneForCallsKeepsItAndDeletesAnother() {
        fresh()
        store("Beach", "Hills")
        val setup = FromSetup.setup()
        setup.findViewById<View>(R.id.ccs_bottom_button).performClick()
        val page = openNext(setup, CategoriesActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.categories_list)

        // dispatchCall sets the category for calls; the config is read straight after it, with no
        // wait.
        option(page, list, "Beach", R.id.dispatchCall)
        assertEquals("Beach", CallScreenConfigFactory.getConfig().categoryName)
        // The category in use is kept, and the toast says why.
        option(page, list, "Beach", R.id.actionTwo)
        assertEquals(page.getString(R.string.category_in_use_toast), ShadowToast.getTextOfLatestToast())

        option(page, list, "Hills", R.id.actionTwo)
        FromSetup.confirm(page.getString(R.string.action_delete))
        waitFor { stored("Hills") == null }
        assertNull(stored("Hills"))
        assertEquals("Beach", stored("Beach")!!.category_name)
    }

    @Test
    fun allCategoriesOfTheBackgroundsSetOneForCalls() {
        fresh()
        store("Beach", "Hills", "Lake", "Moon", "Sea", "Snow")
        val backgrounds = FromSetup.backgrounds()
        // Six categories and the add tile: more than the row shows, so "View all" leads to them all.
        waitFor { backgrounds.binding.viewAllCategories.visibility == View.VISIBLE }
        backgrounds.binding.viewAllCategories.performClick()
        val all = openNext(backgrounds, ViewAllCaegories::class.java)

        // The grid is passed to option() by its id, so the same sheet rows work here as on the
        // other two screens, and setting a category for calls does not remove it.
        option(all, all.findViewById(R.id.categories_grid), "Snow", R.id.dispatchCall)
        assertEquals("Snow", CallScreenConfigFactory.getConfig().categoryName)
        assertTrue(stored("Snow") != null)
    }
}
