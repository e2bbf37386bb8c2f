package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.idle
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.waitFor
import com.zenvovo.phoneapp.ui.activities.backup.initTestWorkManager
import com.zenvovo.phoneapp.ui.activities.backup.resetTestWorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localmedia.MediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The backgrounds' first tile adds a category: two images from the device, held back by the trial
 * limit and saved with pro; a random one is refreshed daily, and "Update" uses it for calls.
 */
@RunWith(RobolectricTestRunner::class)
class AddCategoriesTest {

    @After
    fun tearDown() = resetTestWorkManager()

    @Test
    fun aCategoryOfTwoImagesIsSavedOnlyWithPro() {
        val app = RuntimeEnvironment.getApplication() as AppClass
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        initTestWorkManager(app)
        // The video search finds nothing here, so the daily refresh leaves the images alone.
        val server = MediaServer.start(File(app.cacheDir, "no-media").apply { mkdirs() })
        val images = (1..2).map { File(app.filesDir, "p$it.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) } }

        // The first tile adds a category; the add sheet's "Images" opens the image category form.
        val activity = FromSetup.addForm(R.id.add_background_images, AddCategories::class.java)

        // "Add images", then the sheet's "from the device" row opens the system picker.
        activity.findViewById<View>(R.id.add_image_main).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("choose_where") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.clickOption).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val clip = ClipData.newRawUri("", Uri.fromFile(images[0])).apply { addItem(ClipData.Item(Uri.fromFile(images[1]))) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        waitFor { activity.imageUris.size == 2 }
        // Past the trial without pro, the strip's add tile says why no more images can be added.
        activity.findViewById<View>(R.id.btnAddCategory).performClick()
        idle()
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("Adding your own images needs pro once the trial is over", prompt.findViewById<TextView>(android.R.id.message).text.toString())
        prompt.dismiss()

        activity.findViewById<EditText>(R.id.category_name).setText("Beach")
        activity.findViewById<View>(R.id.rb_category_random).performClick()
        val save = activity.findViewById<View>(R.id.add_category)
        save.performClick()
        idle()
        // Without pro the trial limit holds the save back with the upgrade prompt.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        save.performClick()
        FromSetup.confirm(app.getString(R.string.action_update))
        waitFor { activity.isFinishing }

        val saved = Executors.newSingleThreadExecutor().submit<List<Categories>> {
            DhunDb.getDatabase(app).categoriesDao().getAllByName("category_owner_user")
        }.get()
        assertEquals(listOf("Beach"), saved.map { it.category_name })
        assertEquals(images.map { it.absolutePath }, saved[0].getImageList())
        // "Update": incoming calls show the new category.
        assertEquals("Beach", CallScreenConfigFactory.getConfig().categoryName)
        val daily = WorkManager.getInstance(app).getWorkInfosForUniqueWork("daily_refresh_category").get().single()
        assertEquals(TimeUnit.DAYS.toMillis(1), daily.periodicityInfo!!.repeatIntervalMillis)
        server.stop()
    }
}
