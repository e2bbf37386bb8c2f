package com.zenvovo.phoneapp.ui.activities.background

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A category's images, opened from the backgrounds' "View images": removing some, and a refresh of a random one. */
@RunWith(RobolectricTestRunner::class)
class ViewCategoriesTest {

    private val app = RuntimeEnvironment.getApplication() as AppClass
    private val dao = DhunDb.getDatabase(app).categoriesDao()

    private fun stored() = runBlocking { withContext(Dispatchers.IO) { dao.getByName("Beach") } }.getImageList()

    /** The backgrounds' Beach tile, then the sheet's "View images". */
    private fun open(beach: Categories): ViewCategories {
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        runBlocking { dao.insert(beach) }
        return FromSetup.categoryImages(1)
    }

    /** "Edit", the images at [positions] tapped, then the action mode's delete. */
    private fun removeImages(page: ViewCategories, vararg positions: Int) {
        shadowOf(page).clickMenuItem(R.id.edit_cat_images_menu_item)
        idle()
        val grid = page.findViewById<RecyclerView>(R.id.recyclerView)
        for (position in positions) {
            // Each tap redraws the grid's selection.
            grid.measure(0, 0); grid.layout(0, 0, 1080, 1920); idle()
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        val mode = page.actionMode!!.menu as MenuBuilder
        mode.performItemAction(mode.findItem(R.id.btnDeleteImage), 0)
    }

    @After
    fun tearDown() = resetTestWorkManager()

    @Test
    fun selectedImagesAreRemovedFromTheCategory() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val page = open(Categories(category_images = "/a.jpg,/b.jpg,/c.jpg", category_name = "Beach",
            category_owner = "category_owner_user", category_type = "category_custom"))

        // "Edit", then tap the second image and remove it.
        removeImages(page, 1)
        // The dialog says what it removes, and its button removes.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Remove images", confirm.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Remove", confirm.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { stored().size == 2 }
        // The page stores the list joined by ", " (its readers trim each entry).
        assertEquals(listOf("/a.jpg", "/c.jpg"), stored().map { it.trim() })
    }

    @Test
    fun removingEveryImageOfACategoryWarnsAndKeepsThem() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val page = open(Categories(category_images = "/a.jpg,/b.jpg", category_name = "Beach",
            category_owner = "category_owner_user", category_type = "category_custom"))

        // "Edit", then tap both images and remove them.
        removeImages(page, 0, 1)
        idle()

        // A category keeps at least one image: the page says so and removes none.
        assertEquals(app.getString(R.string.category_empty_warning), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("/a.jpg", "/b.jpg"), stored())
    }

    @Test
    fun aVideoPickedForACategoryAlreadyPastTheLimitIsLeftOut() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val server = MediaServer.start(File(app.cacheDir, "clips").apply { mkdirs(); File(this, "waves.mp4").writeBytes(ByteArray(64)) })
        val page = open(Categories(category_images = (1..11).joinToString(",") { "/clip$it.mp4" }, category_name = "Beach",
            category_owner = "category_owner_user", category_type = "category_custom"))

        // The add button of a video category opens the video search: the first found, done.
        page.findViewById<View>(R.id.fab).performClick()
        FromSetup.pickFirstStockVideo(page)
        server.stop()
        idle()

        // No slot is left: the page says so and the category keeps its eleven clips.
        assertEquals(app.getString(R.string.max_limit_reached, 0, 10), ShadowToast.getTextOfLatestToast())
        assertEquals(11, stored().size)
    }

    @Test
    fun theInfoCardRefreshesARandomCategoryAndShowsItsNewMedia() {
        initTestWorkManager(app)
        val host = File(app.cacheDir, "stock").apply { mkdirs() }
        File(host, "beach.mp4").writeBytes(ByteArray(64))
        File(host, "beach.jpg").writeBytes(ByteArray(32) { 9 })
        val server = MediaServer.start(host)
        val page = open(Categories(category_images = "/a.jpg", category_name = "Beach",
            category_owner = "category_owner_user", category_type = "category_random"))

        page.findViewById<View>(R.id.categoryInfoCard).performClick()
        awaitWork(app, "refresh_manual")
        server.stop()

        waitFor { page.category!!.category_images == server.url("beach.jpg") }
        assertEquals(listOf(server.url("beach.jpg")), page.category!!.getImageList())
    }
}
