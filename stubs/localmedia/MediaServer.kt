// Stand-in for the hosts the call-screen backgrounds download their images and videos from (the app's own media host, the search services' files) and for the video search (the Pexels API's video search): a small HTTP server on this machine that serves the files of one folder and searches its videos.
package localmedia

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors

/**
 * Serves the files of [folder] on the loopback address: `GET /<name>` answers the file, or 404;
 * `GET /videos/search?query=q` and `GET /videos/popular` answer the folder's .mp4 files (those
 * whose name contains q) as one page of the Pexels video search, each with its url here (and its
 * still image: the .jpg of the same name, when the folder holds one).
 * [start] sets the system property [BASE_URL_PROPERTY], which the app reads for its own media host
 * (the relative paths a download is left with once the app's media host names are stripped) and
 * for the video search.
 */
class MediaServer private constructor(private val http: HttpServer, val folder: File) {

    val baseUrl: String get() = "http://127.0.0.1:" + http.address.port

    /** The url of the file [name] of [folder]. */
    fun url(name: String): String = "$baseUrl/$name"

    fun stop() {
        http.stop(0)
        if (System.getProperty(BASE_URL_PROPERTY) == baseUrl) System.clearProperty(BASE_URL_PROPERTY)
    }

    private fun videosPage(query: String): String {
        val files = folder.listFiles().orEmpty().filter { it.name.endsWith(".mp4") && it.name.contains(query, ignoreCase = true) }
            .sortedBy { it.name }
        val videos = files.mapIndexed { i, f ->
            // A video's still image is the .jpg of the same name beside it, when there is one.
            val still = File(folder, f.nameWithoutExtension + ".jpg").takeIf { it.isFile }?.let { url(it.name) }
            mapOf("id" to i + 1, "url" to url(f.name), "image" to still, "duration" to 10,
                "video_files" to listOf(mapOf("id" to i + 1, "quality" to "hd", "file_type" to "video/mp4", "link" to url(f.name))))
        }
        return Gson().toJson(mapOf("page" to 1, "per_page" to videos.size, "total_results" to videos.size, "videos" to videos))
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = it.requestURI.rawPath
            if (it.requestMethod == "GET" && (path == "/videos/search" || path == "/videos/popular")) {
                val query = it.requestURI.rawQuery.orEmpty().split("&").firstOrNull { p -> p.startsWith("query=") }
                    ?.let { p -> URLDecoder.decode(p.removePrefix("query="), StandardCharsets.UTF_8.name()) }.orEmpty()
                val body = videosPage(query).toByteArray()
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.use { out -> out.write(body) }
                return
            }
            val name = URLDecoder.decode(it.requestURI.rawPath.removePrefix("/"), StandardCharsets.UTF_8.name())
            val file = File(folder, name)
            if (it.requestMethod != "GET" || name.isEmpty() || name.contains("..") || !file.isFile) {
                it.sendResponseHeaders(404, -1)
                return
            }
            it.sendResponseHeaders(200, file.length())
            it.responseBody.use { out -> file.inputStream().use { input -> input.copyTo(out) } }
        }
    }

    companion object {
        /** The system property the app reads for its media host. */
        const val BASE_URL_PROPERTY = "media.server.url"

        /** Starts a server for [folder] on a free loopback port and points the app's media host at it. */
        @JvmStatic
        fun start(folder: File): MediaServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = MediaServer(http, folder)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "media-server").apply { isDaemon = true } }
            http.start()
            System.setProperty(BASE_URL_PROPERTY, server.baseUrl)
            return server
        }
    }
}
