package resulthandlers

import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * The audio trimmer's result; [kind] 4: the backgrounds page makes the trimmed audio its call
 * screen (as MultiCallbackListener kind 4 does). Cancelled results and results without data are
 * ignored.
 */
class AudioTrimResultCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            4 -> {
                val screen = target as Backgrounds
                if (result.resultCode != android.app.Activity.RESULT_OK) return
                val data = result.data ?: return
                val path = data.getStringExtra("trimmed_video_path") ?: return
                screen.applyMediaConfig("MEDIA_AUDIO", Uri.parse(path).toString())
            }
        }
    }
}
