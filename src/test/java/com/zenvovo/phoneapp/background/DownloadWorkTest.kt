package com.zenvovo.phoneapp.background

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import app.utils.FileUtils
import com.unsplash.pickerandroid.photopicker.data.UnsplashLinks
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUrls
import com.unsplash.pickerandroid.photopicker.data.UnsplashUser
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localmedia.MediaServer
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** A photo picked from the image search (the backgrounds' add tile, "Images") is downloaded into its category by DownloadWork. */
@RunWith(RobolectricTestRunner::class)
class DownloadWorkTest {

    @Test
    fun aSearchedPhotoIsDownloadedIntoItsCategory() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        val bytes = ByteArray(2048) { it.toByte() }
        val hosted = File(app.cacheDir, "host").apply { mkdirs(); File(this, "sea.jpg").writeBytes(bytes) }
        val server = MediaServer.start(hosted)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val activity = FromSetup.addForm(R.id.add_background_images, AddCategories::class.java)

        // "Add images", then the sheet's search row opens the photo search; it answers one photo.
        activity.findViewById<View>(R.id.add_image_main).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("choose_where") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.buttonOption).performClick()
        val search = shadowOf(activity).nextStartedActivityForResult
        val url = server.url("sea.jpg")
        val photo = UnsplashPhoto("p1", UnsplashUrls(regular = url), UnsplashLinks(), UnsplashUser())
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_PHOTOS", arrayListOf(photo)))

        activity.findViewById<EditText>(R.id.category_name).setText("Sea")
        activity.findViewById<View>(R.id.add_category).performClick()

        // Saving queues the download; WorkManager runs DownloadWork on its own threads.
        val target = File(FileUtils.getCategoryFolder("Sea"), FileUtils.getFileName(url))
        val deadline = System.currentTimeMillis() + 10000
        while (!target.exists() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        server.stop()
        assertArrayEquals(bytes, target.readBytes())
    }
}
