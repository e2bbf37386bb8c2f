package trimming

import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * The video trimmer's result: the backgrounds page makes the trimmed video its call screen (as
 * app.ui.background.ActivityCallback does). Cancelled results and results without data are ignored.
 */
class VideoTrimResultCallback(private val screen: Backgrounds) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != android.app.Activity.RESULT_OK) return
        val data = result.data ?: return
        val path = data.getStringExtra("trimmed_video_path") ?: return
        screen.applyMediaConfig("MEDIA_VIDEO", Uri.parse(path).toString())
    }
}
