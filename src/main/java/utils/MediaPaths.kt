@file:JvmName("MediaPaths")

package utils

import app.analytics.AppUtils
import app.utils.FileUtils
import java.io.File

/**
 * A category entry as something to load: a url or an absolute path as it is, a bare name as a
 * file in the app's files.
 */
fun String.getFullPath(): String {
    val value = trim()
    if (value.isEmpty() || value.startsWith("/") || value.contains("://")) return value
    return File(FileUtils.getRootPath(), value).absolutePath
}

/** True for an entry downloaded from the web, which lives in its category's folder. */
fun String.isInternalMedia(): Boolean {
    val value = trim()
    return value.startsWith("http://") || value.startsWith("https://")
}

/** True for a video file or url (by its type or extension). */
fun String.isVideo(): Boolean = AppUtils.isVideoFile(trim().substringBefore('?'))

/** Writes [message] to the app's debug log. */
fun log(message: String) = AppUtils.log(message)
