// Stands in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, served by no registry here):
// no local proxy runs; a url already cached in the directory is answered with its file, any other with the url itself.
package com.danikula.videocache

import android.content.Context
import android.net.Uri
import com.danikula.videocache.file.DiskUsage
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.file.UnlimitedDiskUsage
import java.io.File

class HttpProxyCacheServer private constructor(
    private val cacheRoot: File,
    private val fileNameGenerator: FileNameGenerator,
) {
    constructor(context: Context) : this(File(context.cacheDir, "video-cache"), object : FileNameGenerator {
        override fun generate(url: String): String = url.hashCode().toString()
    })

    private fun cacheFile(url: String) = File(cacheRoot, fileNameGenerator.generate(url))

    fun isCached(url: String): Boolean = cacheFile(url).exists()

    fun getProxyUrl(url: String): String = getProxyUrl(url, true)

    fun getProxyUrl(url: String, allowCachedFileUri: Boolean): String {
        val file = cacheFile(url)
        return if (allowCachedFileUri && file.exists()) Uri.fromFile(file).toString() else url
    }

    fun shutdown() {}

    class Builder(context: Context) {
        private var cacheRoot = File(context.cacheDir, "video-cache")
        private var fileNameGenerator: FileNameGenerator = object : FileNameGenerator {
            override fun generate(url: String): String = url.hashCode().toString()
        }
        private var diskUsage: DiskUsage = UnlimitedDiskUsage()

        fun cacheDirectory(file: File): Builder = apply { cacheRoot = file }
        fun fileNameGenerator(generator: FileNameGenerator): Builder = apply { fileNameGenerator = generator }
        fun diskUsage(usage: DiskUsage): Builder = apply { diskUsage = usage }
        /**
         * This limit and the file count below are ignored, and no cached file is ever deleted,
         * unlike the library, which trims its cache to the limits set.
         */
        fun maxCacheSize(bytes: Long): Builder = this
        fun maxCacheFilesCount(count: Int): Builder = this

        fun build(): HttpProxyCacheServer = HttpProxyCacheServer(cacheRoot, fileNameGenerator)
    }
}
