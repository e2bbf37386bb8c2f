/*
 * execute runs the whole download and turns every outcome into a Response. A non-2xx status gives
 * that status as the error code. Any exception, including a failed rename, deletes the temporary
 * file and gives code 0 with the exception's message.
 */
package downloadcall

import com.downloader.request.DownloadRequest
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one [DownloadRequest] at once, on the calling thread: the body goes to a temporary
 * file beside the target, which is renamed into place only when complete. Redirects are followed.
 */
class FileDownloader(private val request: DownloadRequest) {

    /** Why a download failed: [code] is the HTTP status, or 0 for a connection or file error. */
    class Error(@JvmField val code: Int, @JvmField val message: String?)

    class Response(@JvmField val isSuccessful: Boolean, @JvmField val error: Error) {
        /**
         * Always false: execute has no cancel path.
         */
        val isCancelled: Boolean get() = false
    }

    fun execute(): Response {
        val target = File(request.dirPath, request.fileName)
        val temp = File(request.dirPath, request.fileName + ".temp")
        var connection: HttpURLConnection? = null
        return try {
            File(request.dirPath).mkdirs()
            var url = URL(request.url)
            var redirects = 0
            while (true) {
                connection = (url.openConnection() as HttpURLConnection).apply {
                    connectTimeout = request.connectTimeout
                    readTimeout = request.readTimeout
                    instanceFollowRedirects = true
                    request.headers.forEach { (k, v) -> setRequestProperty(k, v) }
                }
                val code = connection.responseCode
                // Up to MAX_REDIRECTS (5) extra hops are followed. For example, a sixth 3xx breaks
                // the loop, and its status then fails the 2xx check below.
                if (code in 300..399 && redirects < MAX_REDIRECTS) {
                    // A 3xx without a Location header ends the loop and is reported as a failure
                    // with that status.
                    val location = connection.getHeaderField("Location") ?: break
                    // Location is resolved against the current URL, so relative redirects work.
                    url = URL(url, location)
                    connection.disconnect()
                    redirects++
                    continue
                }
                break
            }
            // The loop runs at least once, so connection is set here.
            val conn = connection!!
            val code = conn.responseCode
            if (code !in 200..299) return Response(false, Error(code, conn.responseMessage))
            conn.inputStream.use { input -> temp.outputStream().use { input.copyTo(it) } }
            // The old file is removed so the finished temp file can take its name.
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) throw IOException("cannot move ${temp.path} to ${target.path}")
            Response(true, Error(0, null))
        } catch (e: Exception) {
            temp.delete()
            Response(false, Error(0, e.message))
        } finally {
            // Runs on every path, including the early non-2xx return.
            connection?.disconnect()
        }
    }

    companion object {
        private const val MAX_REDIRECTS = 5
    }
}
