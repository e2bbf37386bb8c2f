package app.utils

import android.content.Context
import core.AppContextHolder
import java.io.File
import java.security.MessageDigest
import java.util.Locale

/**
 * Where the app keeps its files, and small file operations. Everything lives in the app's own
 * storage: [getRootPath] is the files directory (call-screen media, category folders, trimmed
 * audio), [getCachePath] the cache directory (image caches, the restore work area). Paths of
 * directories end with '/'. Without a running application the paths are empty and nothing is
 * created.
 */
object FileUtils {

    private val context: Context? get() = AppContextHolder.context

    private fun dirPath(base: File?, vararg names: String): String {
        base ?: return ""
        var dir: File = base
        for (name in names) dir = File(dir, name)
        return dir.absolutePath.trimEnd('/') + "/"
    }

    // ---------------------------------------------------------------------------------------
    // Directories
    // ---------------------------------------------------------------------------------------

    @JvmStatic
    fun getRootPath(): String = dirPath(context?.filesDir)

    @JvmStatic
    fun createRootDir() {
        val root = getRootPath()
        if (root.isNotEmpty()) File(root).mkdirs()
    }

    @JvmStatic
    fun prepareStorage() = createRootDir()

    @JvmStatic
    fun prepare() {
        createRootDir()
        val output = getOutputDirectory()
        if (output.isNotEmpty()) File(output).mkdirs()
    }

    /** The app's cache directory; clearing the cache deletes it. */
    @JvmStatic
    fun getCachePath(): String = dirPath(context?.cacheDir)

    @JvmStatic
    fun getImageCacheDir(): String = dirPath(context?.cacheDir, "images")

    @JvmStatic
    fun getDiskCacheDir(): String = dirPath(context?.cacheDir, "media")

    /** Work area of a restore; deleted as a whole when the restore ends. */
    @JvmStatic
    fun getTempDirPath(): String = dirPath(context?.cacheDir, "temp")

    /** Where a downloaded backup is unpacked: inside the temp area. */
    @JvmStatic
    fun getRestoreDirPath(): String = dirPath(context?.cacheDir, "temp", "restore")

    /** Where the audio trimmer writes its output. */
    @JvmStatic
    fun getOutputDirectory(): String = dirPath(context?.filesDir, "trimmed")

    /** The folder of picked media of a type ("MEDIA_IMAGE" for images, videos otherwise). */
    @JvmStatic
    fun getMediaDirectory(type: String?): String {
        val path = dirPath(context?.filesDir, "media", if (type == "MEDIA_IMAGE") "images" else "videos")
        if (path.isNotEmpty()) File(path).mkdirs()
        return path
    }

    /** The folder of a background category's images and videos. */
    @JvmStatic
    fun getCategoryFolder(categoryName: String?): String =
        dirPath(context?.filesDir, "categories", safeName(categoryName ?: ""))

    @JvmStatic
    fun categoryDirectory(categoryName: String?): String = getCategoryFolder(categoryName)

    /** A category folder path as given (absolute), or the folder of the category so named. */
    @JvmStatic
    fun getFolderPath(path: String?): String {
        val value = path?.trim() ?: return ""
        return if (value.startsWith("/")) value else getCategoryFolder(value)
    }

    @JvmStatic
    fun normalizePath(path: String?): String = getFolderPath(path)

    // ---------------------------------------------------------------------------------------
    // Names
    // ---------------------------------------------------------------------------------------

    private fun safeName(name: String): String = name.trim().replace(Regex("[/\\\\:*?\"<>|]"), "_")

    /** The file name for a downloaded URL: its last path segment, or a hash when it has none. */
    @JvmStatic
    fun getFileName(url: String): String {
        val clean = url.trim().substringBefore('#').substringBefore('?')
        val last = clean.substringAfterLast('/')
        return if (last.isBlank()) hashUrl(clean) else safeName(last)
    }

    /** The plain file name of a stored image entry (the last part of a path). */
    @JvmStatic
    fun imageFileName(name: String): String = name.trim().substringAfterLast('/')

    /** A stable key for a URL: the hex MD5 of it. */
    @JvmStatic
    fun hashUrl(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format(Locale.ROOT, "%02x", it) }
    }

    // ---------------------------------------------------------------------------------------
    // Files
    // ---------------------------------------------------------------------------------------

    /** The first file (by name) of a listing, or null for a missing or empty one. */
    @JvmStatic
    fun firstFile(files: Array<File>?): File? = files?.filter { it.isFile }?.minByOrNull { it.name }

    /** One file picked at random from a listing, or null for a missing or empty one. */
    @JvmStatic
    fun selectFile(files: Array<File>?): File? = files?.filter { it.isFile }?.randomOrNull()

    /** Deletes a file, or a folder with everything in it. True when nothing is left. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        file ?: return true
        return !file.exists() || file.deleteRecursively()
    }

    @JvmStatic
    fun delete(file: File?): Boolean = deleteFile(file)

    @JvmStatic
    fun deleteRecursive(file: File?): Boolean = deleteFile(file)

    /**
     * Copies [fileName] from the folder [sourceDir] into the folder [targetDir] under the same
     * name (the folder is created when missing). Returns the copy, or null when it failed.
     */
    @JvmStatic
    fun copyFile(sourceDir: String?, fileName: String, targetDir: String): File? {
        val source = File(sourceDir ?: "", fileName)
        val target = File(targetDir, fileName)
        return try {
            if (source.absolutePath == target.absolutePath) return target
            File(targetDir).mkdirs()
            source.copyTo(target, overwrite = true)
        } catch (e: Exception) {
            app.analytics.AppUtils.log("Copy failed: ${source.absolutePath} > ${e.message}")
            null
        }
    }
}
