/*
 * Builds three HttpProxyCacheServer instances when constructed: one for the image cache folder,
 * one for the disk cache folder and one for a media folder under the app root. All three have no
 * disk-use limit and use FileNameKeyer, which names files after the last URL path segment. The
 * companion instance slot is filled and read by callers, not by the constructor.
 */
package app.analytics

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.file.UnlimitedDiskUsage
import core.AppContextHolder
import app.utils.FileUtils
import java.io.File
import com.zenvovo.phoneapp.R

class ImageLoaderHolder(appContext: Context) {

    companion object {
        @Volatile
        var instance: ImageLoaderHolder? = null
    }

    /**
     * Names a cached file by FileUtils.hashUrl of the trimmed URL after AppUtils.cleanUrl.
     */
    class UrlHashKeyer : FileNameGenerator {
        override fun generate(url: String): String {
            return FileUtils.hashUrl(AppUtils.cleanUrl(url.trim()))
        }
    }

    class FileNameKeyer : FileNameGenerator {
        override fun generate(url: String): String {
            val path = url.trim()
            var fileName = System.currentTimeMillis().toString() + ".file"
            try {
                fileName = path.substring(path.lastIndexOf('/') + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fileName
        }
    }

    val context : Context

    /** The proxy cache servers, kept for the holder's (the app's) lifetime. */
    val imageCacheServer: HttpProxyCacheServer
    val diskCacheServer: HttpProxyCacheServer
    val appCacheServer: HttpProxyCacheServer

    init {

        this.context = appContext

        val imageCache = HttpProxyCacheServer.Builder(appContext)
        imageCache.cacheDirectory(File(FileUtils.getImageCacheDir()))
        imageCache.fileNameGenerator(FileNameKeyer())
        imageCache.diskUsage(UnlimitedDiskUsage())
        imageCacheServer = imageCache.build()

        val diskCache = HttpProxyCacheServer.Builder(appContext)
        diskCache.cacheDirectory(File(FileUtils.getDiskCacheDir()))
        diskCache.fileNameGenerator(FileNameKeyer())
        diskCache.diskUsage(UnlimitedDiskUsage())
        diskCacheServer = diskCache.build()

        val appCache = HttpProxyCacheServer.Builder(appContext)
        // Without an application context the app cache falls back to an empty path and
        // createRootDir is skipped.
        val globalContext: Context? = AppContextHolder.application
        val appCacheDir = if (globalContext == null) {
            ""
        } else {
            FileUtils.createRootDir()
            // The folder name from the string resource is appended straight to getRootPath(), with
            // no separator added here.
            FileUtils.getRootPath() + globalContext.getString(R.string.call_screen_media_folder)
        }
        appCache.cacheDirectory(File(appCacheDir))
        appCache.fileNameGenerator(FileNameKeyer())
        appCache.diskUsage(UnlimitedDiskUsage())
        appCacheServer = appCache.build()

    }

}
