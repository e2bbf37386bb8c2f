// Stand-in for Google Drive (the Drive v3 REST service, not reachable here): a small HTTP server on this machine that keeps the uploaded files in a folder, for the real Drive API client that the backup code calls.
package localdrive

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

/**
 * The part of Drive v3 that the backup code uses, on the loopback address: files.list (spaces,
 * q = "name = '...'", orderBy "modifiedTime desc"), files.create and files.update with a resumable
 * or a multipart upload, and files.get with alt=media (ranged). Every call needs a bearer token,
 * as Drive does. Each file is kept in [folder] as `<id>.bin` with its name and time in `<id>.json`.
 *
 * The app's Drive client is pointed here through the "DRIVE_ROOT_URL" setting of the
 * "backup_pref" preferences, set to [rootUrl].
 */
class DriveServer private constructor(private val http: HttpServer, val folder: File) {

    private val gson = Gson()
    private val pendingUploads = HashMap<String, JsonObject>()

    /** The root URL for the Drive client (`Drive.Builder.setRootUrl`). */
    val rootUrl: String get() = "http://127.0.0.1:" + http.address.port + "/"

    /** A file kept here. */
    class StoredFile(val id: String, val name: String, val modifiedTime: Long, val size: Long, val parents: List<String>)

    /** The files kept here, newest first. */
    fun files(): List<StoredFile> = synchronized(this) {
        folder.listFiles { f -> f.name.endsWith(".json") }.orEmpty()
            .mapNotNull { readMeta(it.name.removeSuffix(".json")) }
            .sortedByDescending { it.modifiedTime }
    }

    /** The content of the file [id], or null when there is none. */
    fun content(id: String): ByteArray? = File(folder, "$id.bin").takeIf { it.isFile }?.readBytes()

    fun stop() = http.stop(0)

    private fun readMeta(id: String): StoredFile? {
        val meta = File(folder, "$id.json")
        val data = File(folder, "$id.bin")
        if (!meta.isFile || !data.isFile) return null
        val json = gson.fromJson(meta.readText(), JsonObject::class.java)
        val parents = json.getAsJsonArray("parents")?.map { it.asString } ?: emptyList()
        return StoredFile(id, json.get("name").asString, json.get("modifiedTime").asLong, data.length(), parents)
    }

    private fun write(id: String, name: String, parents: List<String>, bytes: ByteArray): StoredFile = synchronized(this) {
        File(folder, "$id.bin").writeBytes(bytes)
        val json = JsonObject()
        json.addProperty("name", name)
        json.addProperty("modifiedTime", System.currentTimeMillis())
        json.add("parents", gson.toJsonTree(parents))
        File(folder, "$id.json").writeText(gson.toJson(json))
        readMeta(id)!!
    }

    private fun fileJson(file: StoredFile): Map<String, Any> = mapOf(
        "kind" to "drive#file",
        "id" to file.id,
        "name" to file.name,
        "mimeType" to "application/zip",
        "modifiedTime" to rfc3339(file.modifiedTime),
        "size" to file.size.toString(),
        "parents" to file.parents,
    )

    private fun handle(exchange: HttpExchange) {
        try {
            if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
                return error(exchange, 401, "Login Required")
            }
            val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
            val path = exchange.requestURI.path
            val query = parseQuery(exchange.requestURI.rawQuery)
            val raw = exchange.requestBody.readBytes()
            // The Drive client gzips its JSON bodies (and may gzip media).
            val body = if (exchange.requestHeaders.getFirst("Content-Encoding").equals("gzip", true) && raw.isNotEmpty()) {
                GZIPInputStream(raw.inputStream()).readBytes()
            } else {
                raw
            }
            when {
                path == "/drive/v3/files" && method == "GET" -> list(exchange, query)
                path.startsWith("/drive/v3/files/") && method == "GET" -> download(exchange, path.removePrefix("/drive/v3/files/"))
                path.startsWith("/upload/drive/v3/files") && query["upload_id"] != null -> finishUpload(exchange, query["upload_id"]!!, body)
                path.startsWith("/upload/drive/v3/files") && (method == "POST" || method == "PATCH") -> startUpload(exchange, path, query, body)
                else -> error(exchange, 404, "Not Found")
            }
        } catch (e: Exception) {
            error(exchange, 500, e.toString())
        } finally {
            exchange.close()
        }
    }

    private fun list(exchange: HttpExchange, query: Map<String, String>) {
        val space = query["spaces"]
        val name = query["q"]?.let { Regex("name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'").find(it)?.groupValues?.get(1)?.replace("\\'", "'") }
        val found = files().filter { (space == null || space in it.parents) && (name == null || it.name == name) }
        json(exchange, 200, mapOf("kind" to "drive#fileList", "files" to found.map { fileJson(it) }))
    }

    private fun download(exchange: HttpExchange, id: String) {
        val file = readMeta(id) ?: return error(exchange, 404, "File not found: $id")
        val bytes = content(id)!!
        val range = exchange.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        val first = range?.groupValues?.get(1)?.toLong() ?: 0L
        val last = minOf(range?.groupValues?.get(2)?.takeIf { it.isNotEmpty() }?.toLong() ?: (bytes.size - 1L), bytes.size - 1L)
        val part = if (bytes.isEmpty()) bytes else bytes.copyOfRange(first.toInt(), last.toInt() + 1)
        exchange.responseHeaders.add("Content-Type", "application/zip")
        if (range != null && bytes.isNotEmpty()) {
            exchange.responseHeaders.add("Content-Range", "bytes $first-$last/${file.size}")
            exchange.sendResponseHeaders(206, part.size.toLong())
        } else {
            exchange.sendResponseHeaders(200, if (part.isEmpty()) -1 else part.size.toLong())
        }
        if (part.isNotEmpty()) exchange.responseBody.write(part)
    }

    /** files.create (POST) or files.update (PATCH .../files/<id>): a resumable start or a multipart upload. */
    private fun startUpload(exchange: HttpExchange, path: String, query: Map<String, String>, body: ByteArray) {
        val existingId = path.removePrefix("/upload/drive/v3/files").trimStart('/').takeIf { it.isNotEmpty() }
        if (existingId != null && readMeta(existingId) == null) return error(exchange, 404, "File not found: $existingId")
        when (query["uploadType"]) {
            "resumable" -> {
                val meta = if (body.isEmpty()) JsonObject() else gson.fromJson(String(body, StandardCharsets.UTF_8), JsonObject::class.java)
                existingId?.let { meta.addProperty("id", it) }
                val uploadId = UUID.randomUUID().toString()
                synchronized(pendingUploads) { pendingUploads[uploadId] = meta }
                exchange.responseHeaders.add("Location", rootUrl + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId)
                exchange.sendResponseHeaders(200, -1)
            }
            "multipart" -> {
                val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                val boundary = contentType.substringAfter("boundary=", "").trim('"')
                val parts = multipartParts(body, boundary)
                val meta = gson.fromJson(String(parts.getOrElse(0) { ByteArray(0) }, StandardCharsets.UTF_8), JsonObject::class.java) ?: JsonObject()
                existingId?.let { meta.addProperty("id", it) }
                json(exchange, 200, fileJson(store(meta, parts.getOrElse(1) { ByteArray(0) })))
            }
            else -> error(exchange, 400, "Unsupported uploadType")
        }
    }

    private fun finishUpload(exchange: HttpExchange, uploadId: String, body: ByteArray) {
        val meta = synchronized(pendingUploads) { pendingUploads.remove(uploadId) } ?: return error(exchange, 404, "No such upload")
        json(exchange, 200, fileJson(store(meta, body)))
    }

    private fun store(meta: JsonObject, bytes: ByteArray): StoredFile {
        val id = meta.get("id")?.asString
        val old = id?.let { readMeta(it) }
        val name = meta.get("name")?.asString ?: old?.name ?: "Untitled"
        val parents = meta.getAsJsonArray("parents")?.map { it.asString } ?: old?.parents ?: listOf("root")
        return write(id ?: UUID.randomUUID().toString().replace("-", ""), name, parents, bytes)
    }

    private fun multipartParts(body: ByteArray, boundary: String): List<ByteArray> {
        if (boundary.isEmpty()) return emptyList()
        val text = String(body, StandardCharsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.map { part ->
            val start = part.indexOf("\r\n\r\n").let { if (it < 0) part.length else it + 4 }
            part.substring(start).removeSuffix("\r\n").toByteArray(StandardCharsets.ISO_8859_1)
        }
    }

    private fun json(exchange: HttpExchange, code: Int, value: Any) {
        val bytes = gson.toJson(value).toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun error(exchange: HttpExchange, code: Int, message: String) =
        json(exchange, code, mapOf("error" to mapOf("code" to code, "message" to message, "errors" to listOf(mapOf("message" to message)))))

    companion object {
        /** Starts a server on a free loopback port that keeps its files in [folder]. */
        @JvmStatic
        fun start(folder: File): DriveServer {
            folder.mkdirs()
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = DriveServer(http, folder)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool()
            http.start()
            return server
        }

        private fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
                val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
                key to URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            }

        private fun rfc3339(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
    }
}
