package app.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/** Facts about a media file read with MediaMetadataRetriever. */
object MediaUtils {
    /** The duration in whole seconds (as the trimmers' range bars count), or 0 when it can't be read. */
    @JvmStatic
    fun getDuration(context: Context, uri: Uri?): Long {
        if (uri == null) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            if (uri.scheme == null || uri.scheme == "file") {
                retriever.setDataSource(uri.path)
            } else {
                retriever.setDataSource(context, uri)
            }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.div(1000) ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }
}
