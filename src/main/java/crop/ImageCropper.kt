package crop

import android.app.Activity
import android.net.Uri
import androidx.core.content.ContextCompat
import com.yalantis.ucrop.UCrop
import com.zenvovo.phoneapp.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaFileHelper

/**
 * Crops a picked picture for a call screen with uCrop: the result comes back to the activity's
 * onActivityResult under [REQUEST_CROP] with the cropped file's uri in UCrop.EXTRA_OUTPUT_URI.
 */
object ImageCropper {

    const val REQUEST_CROP = 69

    /** Copies [uri] into the app's storage and opens the crop screen on it; nothing opens when it can't be read. */
    suspend fun cropImage(activity: Activity, uri: Uri) {
        val source = MediaFileHelper.fileFromUri(activity, uri) ?: return
        val dir = File(activity.filesDir, "crop").apply { mkdirs() }
        val destination = Uri.fromFile(File(dir, "CROP_" + System.currentTimeMillis() + ".jpeg"))
        val options = UCrop.Options().apply {
            optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(activity, R.color.timeBase))
            optionBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(activity, R.color.selected_theme_color))
            optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(activity, R.color.timeBase))
        }
        withContext(Dispatchers.Main) {
            UCrop.of(Uri.fromFile(source), destination).withOptions(options).start(activity, REQUEST_CROP)
        }
    }

    /** The path of the cropped picture at [uri] (a file uri), or null when there is no such file. */
    suspend fun getImagePath(uri: Uri): String? = withContext(Dispatchers.IO) {
        val path = uri.path ?: return@withContext null
        if (File(path).isFile) path else null
    }
}
