/*
 * Copies the content at a Uri into a bucket directory under the app's files directory and returns
 * the new file's absolute path, or null when no context exists or the copy throws. The display
 * name, queried from the content resolver for content Uris or taken from the Uri path's last
 * segment otherwise, only supplies the extension; the stored name is a random UUID.
 */
package app.media

import core.AppContextHolder
import android.net.Uri
import android.provider.OpenableColumns
import app.analytics.AppUtils
import app.utils.FileUtils
import com.zenvovo.phoneapp.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Copies the content behind [uri] into the app's files directory.
 *
 * Returns
 * - `Absolute path of the copied file | Null`
 */
suspend fun CreateFileAndGetPath(uri: Uri): String? {
    val ctx = AppContextHolder.context ?: return null
    FileUtils.prepareStorage()

    var fileName: String? = null
    //cancel fetch file
    var isCancelled = false
    //Check uri format to avoid null
    if (uri.scheme.equals("content")) {
        try {
            val cursor = ctx.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) {
                isCancelled = true
            } else {
                cursor.use { c ->
                    if (c.moveToFirst()) {
                        val idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        // If the cursor has no first row, fileName stays null and the path
                        // fallback below runs.
                        fileName = c.getString(idx)
                    }
                }
            }
        } catch (e: Exception) {
            isCancelled = true
        }
    }

    if (isCancelled) {
        // Cursor lookup failed, skip the path fallback
    } else if (fileName == null) {
        //Fetch file name from URL path
        fileName = uri.path
        val cut = fileName?.lastIndexOf('/')
        if (cut != null && cut != -1) {
            // For a path like /docs/a.pdf, cut is 5 and the name becomes a.pdf.
            fileName = fileName?.substring(cut + 1)
        }
    }

    // A null name becomes empty, so the file is still created, with a trailing dot after the UUID.
    val name = fileName ?: ""
    // For photo.tar.gz the last dot gives the extension gz.
    val dot = name.lastIndexOf('.')
    // A leading dot (hidden file) does not start an extension
    val fileExtension = if (dot > 0) name.substring(dot + 1) else ""

    val newFileName =
        UUID.randomUUID().toString() + "." + fileExtension
    val rootPath = ctx.filesDir.absolutePath + "/" + ctx.getString(R.string.bucket_dir_path)
    val file = File(rootPath,newFileName)
    try {
        val inputStream = ctx.contentResolver.openInputStream(uri)
        // A null stream makes !! throw NullPointerException, which the generic catch turns into a
        // null result.
        inputStream!!.use {
            // The buffer is the stream's available() estimate clamped between DEFAULT_BUFFER_SIZE
            // (8192 bytes) and 1 MiB; an available() of 0 yields 8192 bytes.
            val buffers = ByteArray(inputStream.available().coerceIn(DEFAULT_BUFFER_SIZE, 1024 * 1024))
            FileOutputStream(file).use { outputStream ->
                var read = 0
                while (inputStream.read(buffers).also { read = it } != -1) {
                    // Only read bytes are written, since the last read may fill the buffer
                    // partially.
                    outputStream.write(buffers, 0, read)
                }
            }
        }
        AppUtils.log("File Created Path "+file.path)
        val len = file.length()
        AppUtils.log("Copied to - ${file.absolutePath}")
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        return null
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        return null
    }
    return file.absolutePath
}
