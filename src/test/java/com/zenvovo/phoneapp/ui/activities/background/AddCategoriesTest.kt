package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.Executors

/** A category of two images from the device: held back by the trial limit, saved with pro. */
@RunWith(RobolectricTestRunner::class)
class AddCategoriesTest {

    @Test
    fun aCategoryOfTwoImagesIsSavedOnlyWithPro() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        val images = (1..2).map { File(app.filesDir, "p$it.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        val activity = Robolectric.buildActivity(AddCategories::class.java).setup().get()

        // "Add images", then the sheet's "from the device" row opens the system picker.
        activity.findViewById<View>(R.id.add_image_main).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("choose_where") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.clickOption).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val clip = ClipData.newRawUri("", Uri.fromFile(images[0])).apply { addItem(ClipData.Item(Uri.fromFile(images[1]))) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        waitFor { activity.imageUris.size == 2 }

        activity.findViewById<EditText>(R.id.category_name).setText("Beach")
        val save = activity.findViewById<View>(R.id.add_category)
        save.performClick()
        ShadowLooper.idleMainLooper()
        // Without pro the trial limit holds the save back with the upgrade prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        save.performClick()
        waitFor { activity.isFinishing }

        val saved = Executors.newSingleThreadExecutor().submit<List<Categories>> {
            DhunDb.getDatabase(app).categoriesDao().getAllByName("category_owner_user")
        }.get()
        assertEquals(listOf("Beach"), saved.map { it.category_name })
        assertEquals(images.map { it.absolutePath }, saved[0].getImageList())
        assertTrue(activity.isFinishing)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
