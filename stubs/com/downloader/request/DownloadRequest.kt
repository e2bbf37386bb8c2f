// Stands in for PRDownloader's com.downloader.request.DownloadRequest (the library is served by no registry here): the request's fields the app reads and sets.
package com.downloader.request

import downloader.Priority

/** One file to download: from [url] into [dirPath]/[fileName]; [downloadId] identifies it. */
class DownloadRequest(
    @JvmField var url: String,
    @JvmField var dirPath: String,
    @JvmField var fileName: String,
    @JvmField var priority: Priority = Priority.MEDIUM,
    @JvmField var connectTimeout: Int = 30_000,
    @JvmField var readTimeout: Int = 30_000,
    @JvmField var headers: Map<String, String> = emptyMap(),
) {
    @JvmField var downloadId: Int = 0
}
