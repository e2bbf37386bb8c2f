package media

import android.content.Context
import android.net.Uri
import core.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Picked images as files of the app: the crop source, and the kept copy of a crop result. */
object MediaFileHelper {

    private fun folder(context: Context, name: String): File = File(context.filesDir, name).apply { mkdirs() }

    /** A copy of [uri]'s content in the app's cache, or null when it cannot be read. */
    @JvmStatic
    suspend fun fileFromUri(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
        copy(context, uri, File(context.cacheDir, "picked_${System.currentTimeMillis()}.jpeg"))
    }

    /** A lasting copy of [uri] in the app's files; its path, or null when the copy fails. */
    @JvmStatic
    suspend fun copyToAppStorage(uri: Uri): String? = withContext(Dispatchers.IO) {
        val context = AppContextHolder.context ?: return@withContext null
        copy(context, uri, File(folder(context, "backgrounds"), "tabs_${System.currentTimeMillis()}.jpeg"))?.absolutePath
    }

    private fun copy(context: Context, uri: Uri, target: File): File? = try {
        val input = if (uri.scheme == "file") File(uri.path ?: "").inputStream()
        else context.contentResolver.openInputStream(uri)
        input?.use { source -> target.outputStream().use { source.copyTo(it) } }
        if (input != null && target.length() > 0) target else null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
