package com.zenvovo.phoneapp.ui.activities.background

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.idle
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.waitFor
import localmedia.MediaServer
import app.utils.FileUtils
import app.config.CallScreenConfigFactory
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Video categories made from the backgrounds' add tile: from the device's videos (held back by the trial limit, saved with pro, then used for calls), and from the video search (then downloaded). */
@RunWith(RobolectricTestRunner::class)
class AddCategoriesVideosTest {

    /** The media store: one video on the device. */
    class OneVideo : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val columns = projection ?: arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA)
            return MatrixCursor(columns).apply { addRow(columns.map { if (it == MediaStore.Video.Media._ID) 5L else path }) }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        companion object { var path = "" }
    }

    /** The backgrounds' first tile, then the add sheet's "Videos". */
    private fun videosForm(): AddCategoriesVideos {
        return FromSetup.addForm(R.id.add_background_videos, AddCategoriesVideos::class.java)
    }

    @Test
    fun aVideoFromTheDeviceMakesAVideoCategoryOnlyWithPro() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance per process: start from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        OneVideo.path = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }.absolutePath
        Robolectric.setupContentProvider(OneVideo::class.java, MediaStore.AUTHORITY)
        val screen = videosForm()

        // "My videos": pick the device's video, name the category, save.
        screen.findViewById<View>(R.id.customVideos).performClick()
        val grid = screen.findViewById<RecyclerView>(R.id.customVideosList)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920); idle()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen.findViewById<EditText>(R.id.categoryName).setText("Clips")
        screen.findViewById<View>(R.id.saveButton).performClick()
        // Without pro the trial limit holds the save back with the upgrade prompt.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Adding your own videos needs pro once the trial is over", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(app.getString(R.string.get_pro), prompt.getButton(DialogInterface.BUTTON_POSITIVE).text)
        prompt.dismiss()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        screen.findViewById<View>(R.id.saveButton).performClick()
        FromSetup.confirm(app.getString(R.string.action_update))

        val dao = DhunDb.getDatabase(app).categoriesDao()
        fun stored() = runBlocking { withContext(Dispatchers.IO) { dao.getByName("Clips") } }
        waitFor { stored() != null }
        assertEquals(1, stored()!!.getImageList().size)
        // The call screen plays it as a video; "Update" made it the one for incoming calls.
        assertTrue(stored()!!.doesContainsVideo())
        assertEquals("Clips", CallScreenConfigFactory.getConfig().categoryName)
    }

    @Test
    fun aVideoFromTheSearchIsSavedAndDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        // Past the trial, custom backgrounds need pro.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val server = MediaServer.start(File(app.cacheDir, "host").apply { mkdirs(); File(this, "waves.mp4").writeBytes(ByteArray(512) { 7 }) })
        val screen = videosForm()

        // "Stock videos": pick the first found, done.
        screen.findViewById<View>(R.id.stockVideos).performClick()
        FromSetup.pickFirstStockVideo(screen)

        screen.findViewById<EditText>(R.id.categoryName).setText("Sea")
        screen.findViewById<View>(R.id.saveButton).performClick()
        val target = File(FileUtils.getCategoryFolder("Sea"), "waves.mp4")
        waitFor { target.exists() }
        server.stop()
        assertEquals(512L, target.length())
    }
}
