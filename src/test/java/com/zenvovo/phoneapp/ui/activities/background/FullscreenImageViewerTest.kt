/*
 * Checks that tapping an image in a category's grid starts the full-screen viewer and that the
 * viewer opens on the tapped image. The test writes two image files, stores a category that names
 * them, and reaches the grid through FromSetup.categoryImages. It then builds the viewer from the
 * intent the grid started and checks the viewer's page list.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A tap on an image of a category (the backgrounds' tile, "View images") opens it full screen, paged through the category's images. */
@RunWith(RobolectricTestRunner::class)
class FullscreenImageViewerTest {

    /**
     * Measures and lays the list out at 1080×1920, then runs the main looper so its rows get view
     * holders; findViewHolderForAdapterPosition returns null for a row that was never laid out.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun aTappedImageOpensFullScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Each path names a real file (p1.jpg, p2.jpg) in the app's files directory, so the
        // category's images exist on disk.
        val images = (1..2).map { File(app.filesDir, "p$it.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }.absolutePath }
        val category = Categories(category_images = images.joinToString(","), category_name = "Beach",
            category_owner = "category_owner_user", category_type = "category_custom")
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        runBlocking { DhunDb.getDatabase(app).categoriesDao().insert(category) }
        // Position 1, because position 0 of the backgrounds' list is the add tile and Beach is the
        // only stored category.
        val grid = FromSetup.categoryImages(1)

        // Taps the second image, at adapter position 1.
        laidOut(grid.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(grid).nextStartedActivity
        assertEquals(FullscreenImageViewer::class.java.name, opened.component!!.className)

        val viewer = Robolectric.buildActivity(FullscreenImageViewer::class.java, opened).setup().visible().get()
        val pages = laidOut(viewer.findViewById(R.id.images_recycler))
        assertEquals(2, pages.adapter!!.itemCount)
        // The viewer shows the tapped image first: position 1 of its two pages, not the category's
        // first image.
        assertEquals(1, (pages.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
