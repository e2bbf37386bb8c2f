@file:JvmName("SharedPrefsFiles")

package storage

import android.content.Context
import java.io.File

/** The names of this app's SharedPreferences files ("x.xml") in its data directory. */
fun Context.listSharedPrefs(): List<String> =
    File(applicationInfo.dataDir, "shared_prefs").listFiles()
        ?.filter { it.isFile && it.name.endsWith(".xml") }
        ?.map { it.name }
        .orEmpty()

/**
 * Copies each existing file of [sources] into the directory [targetDir] under its own name,
 * replacing what is there; missing sources are skipped. Returns how many files were copied.
 */
fun copyFiles(sources: List<String>, targetDir: String): Int {
    val dir = File(targetDir)
    dir.mkdirs()
    var copied = 0
    for (path in sources) {
        val source = File(path)
        if (!source.isFile) continue
        try {
            source.copyTo(File(dir, source.name), overwrite = true)
            copied++
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return copied
}
