// Stand-in for the hosts the call-screen backgrounds download their images and videos from (the app's own media host, the search services' files): a small HTTP server on this machine that serves the files of one folder.
package localmedia

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors

/**
 * Serves the files of [folder] on the loopback address: `GET /<name>` answers the file, or 404.
 * [start] sets the system property [BASE_URL_PROPERTY], which the app reads for its own media host
 * (the relative paths a download is left with once the app's media host names are stripped).
 */
class MediaServer private constructor(private val http: HttpServer, val folder: File) {

    val baseUrl: String get() = "http://127.0.0.1:" + http.address.port

    /** The url of the file [name] of [folder]. */
    fun url(name: String): String = "$baseUrl/$name"

    fun stop() {
        http.stop(0)
        if (System.getProperty(BASE_URL_PROPERTY) == baseUrl) System.clearProperty(BASE_URL_PROPERTY)
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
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
