package permissions

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * A picked image or video; [kind] 6: the backgrounds page trims a video to the call-screen
 * length and crops an image. Nothing happens when nothing was picked.
 */
class SettingsResultCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        when (kind) {
            6 -> {
                val screen = target as Backgrounds
                val uri = result ?: return
                val type = screen.contentResolver.getType(uri).orEmpty()
                if (type.startsWith("video/")) screen.trimVideo(uri) else screen.trimImage(uri)
            }
        }
    }
}
