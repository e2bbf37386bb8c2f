package app.media

import androidx.media3.common.MimeTypes

/** MIME type checks of the export (media3 MimeTypes). */
object MimeTypeUtils {
    /** The type in its standard spelling ("audio/x-aac" is "audio/mp4a-latm", for example). */
    @JvmStatic
    fun normalize(mimeType: String): String = MimeTypes.normalizeMimeType(mimeType)

    @JvmStatic
    fun isAudio(mimeType: String?): Boolean = MimeTypes.isAudio(mimeType)
}
