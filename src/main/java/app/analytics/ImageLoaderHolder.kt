package app.analytics

import android.content.Context
import core.AppContextHolder
import utils.FileUtils
import java.io.File

class ImageLoaderHolder(appContext: Context) {

    companion object {
        @Volatile
        var instance: ImageLoaderHolder? = null
    }

    class UrlHashKeyer : x3.c_2 {
        override fun a(url: String): String {
            // The URL is trimmed before cleaning, so URLs that differ only in surrounding
            // whitespace get the same key.
            return FileUtils.hashUrl(AppUtils.cleanUrl(url.trim()))
        }
    }

    class FileNameKeyer : x3.c_2 {
        override fun a(url: String): String {
            val path = url.trim()
            var fileName = System.currentTimeMillis().toString() + ".file"
            try {
                // With no '/', lastIndexOf gives -1 and the whole trimmed string is kept:
                // "x/y/a.png" gives "a.png", and "a.png" stays "a.png".
                fileName = path.substring(path.lastIndexOf('/') + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fileName
        }
    }

    val context : Context

    init {

        this.context = appContext

        // The three caches differ only in their directory; all of them name files with
        // FileNameKeyer.
        val imageCache = w3.f_2.a_2(appContext)
        imageCache.a = File(FileUtils.getImageCacheDir())
        imageCache.b = FileNameKeyer()
        imageCache.c = x3.f_2()
        imageCache.a()

        val diskCache = w3.f_2.a_2(appContext)
        diskCache.a = File(FileUtils.getDiskCacheDir())
        diskCache.b = FileNameKeyer()
        diskCache.c = x3.f_2()
        diskCache.a()

        val appCache = w3.f_2.a_2(appContext)
        val globalContext: Context? = AppContextHolder.application
        val appCacheDir = if (globalContext == null) {
            ""
        } else {
            // The root directory is created before the path under it is built.
            FileUtils.createRootDir()
            FileUtils.getRootPath() + globalContext.getString(2132082699)
        }
        appCache.a = File(appCacheDir)
        appCache.b = FileNameKeyer()
        appCache.c = x3.f_2()
        appCache.a()

    }

}
