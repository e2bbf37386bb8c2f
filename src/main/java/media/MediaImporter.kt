package media

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Copies media the user picked (content uris, which stay readable only for a while) into the
 * app's own files, so a category keeps them; returns the copies' absolute paths.
 */
object MediaImporter {

    /** The folder picked media are copied to. */
    @JvmStatic
    fun importFolder(context: Context): File = File(context.filesDir, "picked_media").apply { mkdirs() }

    @JvmStatic
    suspend fun importImages(context: Context, uris: List<Uri>): List<String> = withContext(Dispatchers.IO) {
        uris.mapNotNull { importOne(context, it) }
    }

    /** The same copy under the name a category's page uses. */
    @JvmStatic
    suspend fun copy(context: Context, uris: List<Uri>): List<String> = importImages(context, uris)

    @JvmStatic
    suspend fun importVideos(context: Context, uris: List<Uri>): List<String> = importImages(context, uris)

    private fun importOne(context: Context, uri: Uri): String? = try {
        if (uri.scheme == null || uri.scheme == "file") {
            uri.path
        } else run {
            val type = context.contentResolver.getType(uri)
            val ext = type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "jpg"
            val target = File(importFolder(context), "${System.currentTimeMillis()}_${uri.lastPathSegment?.hashCode() ?: 0}.$ext")
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return@run null
            target.absolutePath
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
