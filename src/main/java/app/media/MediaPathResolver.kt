package app.media

import android.net.Uri

/**
 * A local file path for media picked by the user: file uris and plain paths as they are, content
 * uris copied into the app's files (CreateFileAndGetPath). Null when nothing could be had.
 */
object MediaPathResolver {
    @JvmStatic
    suspend fun getPath(uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            null -> uri.path?.takeIf { it.isNotEmpty() }
            "file" -> uri.path
            "content" -> CreateFileAndGetPath(uri)
            else -> uri.toString()
        }
    }
}
