package downloadutils

import java.io.File
import java.security.MessageDigest

/** Download ids: the same url, directory and file name always give the same id. */
object RequestIds {
    @JvmStatic
    fun getUniqueId(url: String, dirPath: String, fileName: String): Int {
        val digest = MessageDigest.getInstance("MD5").digest((url + File.separator + dirPath + File.separator + fileName).toByteArray())
        var id = 0
        for (i in 0 until 4) id = (id shl 8) or (digest[i].toInt() and 0xFF)
        return id
    }
}
