/*
 * Resolves the trim_video_uri bundle entry to a file path and hands further setup to the UI
 * thread. An unresolvable path and any thrown exception each show their own error alert and close
 * the trimmer.
 */
package trimmer

import android.net.Uri
import app.analytics.AppUtils
import app.callbacks.ViewActionRunnable
import app.media.MediaPathResolver
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/** Resolves the video to trim and sets up the player view of the video trimmer screen. */
class VideoTrimmerSetup(private val trimmer: ActVideoTrimmer) {

    suspend fun setupVideoPlayer() {
            try {
                trimmer.mediaUri =
                    Uri.parse(trimmer.bundle?.getString("trim_video_uri"))
                val path = MediaPathResolver.getPath(trimmer.mediaUri)
                // mediaUri is replaced with the parsed file path only when resolution succeeds;
                // the early return stops before any UI work is posted.
                if (path != null) {
                    trimmer.mediaUri = Uri.parse(path)
                } else {
                    AppUtils.showErrorAlert(
                        trimmer,
                        trimmer.getString(R.string.fallback_video_player_failed)
                    )
                    trimmer.closeTrimmer()
                    return
                }
                trimmer.runOnUiThread(ViewActionRunnable(trimmer, 3))
                
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showErrorAlert(trimmer, trimmer.getString(R.string.media_attachment_load_failed))
                trimmer.closeTrimmer()
            }
    }

}
