package com.zenvovo.phoneapp.ui.activities.background

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Images selected on a category's page and removed leave the category with the rest. */
@RunWith(RobolectricTestRunner::class)
class ViewCategoriesTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun selectedImagesAreRemovedFromTheCategory() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val dao = DhunDb.getDatabase(app).categoriesDao()
        val beach = Categories(category_images = "/a.jpg,/b.jpg,/c.jpg", category_name = "Beach",
            category_owner = "category_owner_user", category_type = "category_custom")
        runBlocking { dao.insert(beach) }
        val page = Robolectric.buildActivity(ViewCategories::class.java, Intent().putExtra("category", beach)).setup().get()

        // "Edit", then tap the second image and remove it.
        shadowOf(page).clickMenuItem(R.id.edit_cat_images_menu_item)
        idle()
        val grid = page.findViewById<RecyclerView>(R.id.recyclerView)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920); idle()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val mode = page.actionMode!!.menu as MenuBuilder
        mode.performItemAction(mode.findItem(R.id.btnDeleteImage), 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val deadline = System.currentTimeMillis() + 5000
        fun stored() = runBlocking { withContext(Dispatchers.IO) { dao.getByName("Beach") } }.getImageList()
        while (stored().size != 2 && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        // The page stores the list joined by ", " (its readers trim each entry).
        assertEquals(listOf("/a.jpg", "/c.jpg"), stored().map { it.trim() })
    }
}
