package activities

import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.pexels.ui.activities.PexelVideoPicker
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Where the new category's videos come from: stock videos open the stock video picker (as a
 * picker); the user's own videos fill the grid with the videos on the device.
 */
class CheckedChangeListener(private val activity: AddCategoriesVideos) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.stockVideos -> {
                activity.binding.customVideosList.visibility = View.GONE
                activity.resultLauncher.launch(
                    Intent(activity, PexelVideoPicker::class.java).putExtra("ACT_AS_PICKER", true)
                )
            }
            R.id.customVideos -> {
                activity.binding.customVideosList.visibility = View.VISIBLE
                activity.binding.progressBar.visibility = View.VISIBLE
                activity.lifecycleScope.launch {
                    val videos = withContext(Dispatchers.IO) { deviceVideos() }
                    activity.binding.progressBar.visibility = View.GONE
                    activity.showVideos(videos)
                }
            }
        }
    }

    /**
     * The device's videos, newest first: their file paths (whose extension marks the category as
     * one of videos), else their content uris; none when they can't be read.
     */
    private fun deviceVideos(): List<String> {
        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val videos = ArrayList<String>()
        try {
            activity.contentResolver.query(
                collection, arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA), null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                while (cursor.moveToNext()) {
                    val path = if (pathColumn >= 0) cursor.getString(pathColumn) else null
                    videos.add(path?.takeIf { it.isNotEmpty() } ?: ContentUris.withAppendedId(collection, cursor.getLong(idColumn)).toString())
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return videos
    }
}
