/*
 * Loads the audio passed in the bundle under trim_video_uri into the trimmer activity. It resolves
 * the URI to a file path and stores that path. It then reads the duration, attaches click handlers
 * and initialises the player before loading the audio and revealing the controls. Any exception in
 * these steps prints its trace, shows an error alert and finishes the activity.
 */
package trimmer

import android.net.Uri
import android.view.View
import app.analytics.AppUtils
import app.handlers.ActionClickRouter
import app.media.MediaPathResolver
import app.media.MediaUtils
import app.ui.listeners.ClickHandler
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer

/** Initialises and wires up all UI components for the audio trimmer screen. */
class AudioTrimmerSetup(private val trimmer: ActAudioTrimmer) {

    suspend fun setupAudioPlayer() {
            try {
                // originalUri keeps the URI as received, while mediaUri is replaced below by a URI
                // parsed from the resolved file path.
                trimmer.originalUri =
                    Uri.parse(trimmer.bundle?.getString("trim_video_uri"))
                trimmer.mediaUri =
                            Uri.parse(trimmer.bundle?.getString("trim_video_uri"))
                AppUtils.log(trimmer.tag + " Original Path : " + trimmer.mediaUri)
                var path = MediaPathResolver.getPath(trimmer.mediaUri)
                AppUtils.log(trimmer.tag + " URI : " + trimmer.mediaUri)
                AppUtils.log(trimmer.tag + " Path : " + path)
                trimmer.mediaUri = Uri.parse(path)
                trimmer.setFilePath(path)
                AppUtils.log(trimmer.tag + " VideoUri:: " + trimmer.mediaUri)
                trimmer.binding.progressCircularAudio.visibility = View.GONE
    
                trimmer.duration = MediaUtils.getDuration(trimmer, trimmer.mediaUri)
                trimmer.getPlayButton().setOnClickListener(ActionClickRouter(trimmer, 4))
                trimmer.binding.albumArt.setOnClickListener(ClickHandler(trimmer, 6))
    
                trimmer.initPlayer()
    
                // Copying the mutable property into a local lets the null check smart-cast it;
                // when it is null the audio is not loaded and the controls stay hidden.
                val mediaUri = trimmer.mediaUri
                if (mediaUri != null) {
                    trimmer.loadAudio(mediaUri)
                    trimmer.refreshViews()
                    // Show the player view
                    AppUtils.show(trimmer.binding.bottomControls)
                    AppUtils.show(trimmer.binding.albumArt)
                }
    
            } catch (ex: Exception) {
                ex.printStackTrace()
                AppUtils.showErrorAlert(trimmer, trimmer.getString(R.string.audio_cannot_be_loaded))
                trimmer.finish()
            }
    }
}
