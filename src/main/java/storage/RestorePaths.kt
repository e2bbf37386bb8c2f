package storage

import java.io.File

/**
 * Helpers of the restore: reading the backup's config file, and moving a path stored on the
 * device that made the backup into this app's files directory.
 */
object RestorePaths {

    /** The text of [file], or null when it is missing or unreadable. */
    @JvmStatic
    fun readTextOrNull(file: File): String? = try {
        if (file.isFile) file.readText() else null
    } catch (e: Exception) {
        null
    }

    /**
     * [path] inside [filesDirPath]: a path under another install's ".../files/" keeps its part
     * below "files", a relative path is resolved in [filesDirPath]; urls, content uris and other
     * absolute paths (shared storage) stay as they are; a null path is the empty one.
     */
    @JvmStatic
    fun rebaseToFilesDir(storedPath: String?, filesDirPath: String): String {
        val path = storedPath.orEmpty()
        if (path.isEmpty() || path.contains("://")) return path
        val marker = "/files/"
        val index = path.indexOf(marker)
        if (index >= 0) return File(filesDirPath, path.substring(index + marker.length)).path
        if (!path.startsWith("/")) return File(filesDirPath, path).path
        return path
    }
}
