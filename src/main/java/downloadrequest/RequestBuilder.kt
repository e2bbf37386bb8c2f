/*
 * Collects a download's settings in mutable fields and turns them into a DownloadRequest on build.
 * The url, dirPath and fileName fields start null, and build throws IllegalArgumentException
 * naming the first of them still unset.
 */
package downloadrequest

import com.downloader.request.DownloadRequest
import downloader.Priority

/** Builds a [DownloadRequest]; url, dirPath and fileName must be set. */
class RequestBuilder {
    var url: String? = null
    var dirPath: String? = null
    var fileName: String? = null
    var priority: Priority = Priority.MEDIUM
    var connectTimeout: Int = 30_000
    var readTimeout: Int = 30_000
    val headers: MutableMap<String, String> = LinkedHashMap()

    /**
     * The headers are copied with toMap, so later edits to this builder's map don't reach a
     * request already built.
     */
    fun build(): DownloadRequest = DownloadRequest(
        requireNotNull(url) { "url not set" },
        requireNotNull(dirPath) { "dirPath not set" },
        requireNotNull(fileName) { "fileName not set" },
        priority, connectTimeout, readTimeout, headers.toMap(),
    )
}
