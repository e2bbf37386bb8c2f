package app.backup

import android.content.Context
import android.content.SharedPreferences
import app.media.VcfExporter
import app.work.BackupWorkScheduler
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import models.BackupData
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** Time and size of the last backup that reached Drive. */
data class BackupInfo(val modified: Long, val size: Long)

/**
 * Builds and unpacks the backup zip: "jolt.config" (the app's tables as [BackupData] JSON), the
 * app's shared_prefs files and "contacts.vcf". Its own settings live in the "backup_pref"
 * preferences: BACKUP_FREQUENCY (0 off, 1 daily, 2 weekly, 3 monthly), WIFI_CELLULAR_INFO (1 Wi-Fi
 * only, 2 Wi-Fi or cellular), the last backup's time and size, and RESTORE_FILE_ID.
 */
class BackupHelper(
    val context: Context,
    val dhunUtil: DhunUtil,
    val settings: JoltPreference,
    val categoriesRepo: CategoriesRepo,
    val assignedContactsRepo: AssignedContactsRepo,
    val notesRepo: JoltNotesRepo,
    val vcfExporter: VcfExporter,
) {
    /**
     * The backup settings as the dialogs read them: the ints (BACKUP_FREQUENCY, WIFI_CELLULAR_INFO)
     * from "backup_pref", and the app's own store as [BackupSettings.sharedPreferences], where the
     * restore screen leaves RESTORE_FILE_ID for the restore work.
     */
    val preferences: BackupSettings get() = BackupSettings(prefs, settings.sharedPreferences)

    class BackupSettings(private val backupPrefs: SharedPreferences, val sharedPreferences: SharedPreferences) {
        fun getInt(key: String, default: Int): Int = backupPrefs.getInt(key, default)
    }

    /** The "backup_pref" preferences. */
    val prefs: SharedPreferences
        get() = context.getSharedPreferences(BackupWorkScheduler.BACKUP_PREFS, Context.MODE_PRIVATE)

    val inner: SharedPreferences get() = prefs

    /** Null until a backup has been uploaded. */
    val backupInfo: BackupInfo?
        get() {
            val modified = prefs.getLong("BACKUP_MODIFIED", 0L)
            if (modified <= 0L) return null
            return BackupInfo(modified, prefs.getLong("BACKUP_SIZE", 0L))
        }

    fun saveBackupInfo(modified: Long, size: Long) {
        prefs.edit().putLong("BACKUP_MODIFIED", modified).putLong("BACKUP_SIZE", size).apply()
    }

    val allFrequency: List<Int> get() = listOf(0, 1, 2, 3)

    fun getFrequencyLabel(frequency: Int): String = context.getString(
        when (frequency) {
            0 -> R.string.backup_frequency_off
            1 -> R.string.backup_frequency_daily
            3 -> R.string.backup_frequency_monthly
            else -> R.string.backup_frequency_weekly
        }
    )

    fun frequencyText(frequency: Int): String = getFrequencyLabel(frequency)

    fun wifiCellularText(option: Int): String =
        context.getString(if (option == 1) R.string.backup_over_wifi else R.string.backup_over_wifi_cellular)

    /** Replans the periodic backup after a setting changed. */
    fun scheduleBackup() = BackupWorkScheduler.scheduleBackup()

    /** Starts one backup now, under the unique name "BACKUP_WORKER". */
    fun backupNow() = BackupWorkScheduler.schedule(BackupWorker::class.java, "BACKUP_WORKER")

    fun start() = backupNow()

    /**
     * Writes the backup zip in the cache folder and returns it; called off the main thread (the
     * repositories are read at once).
     */
    fun createBackup(): File {
        val workDir = File(context.cacheDir, "backup").apply { deleteRecursively(); mkdirs() }
        val data = BackupData(
            categories = categoriesRepo.getObretiaCategoriesInstantly(),
            assignedContacts = assignedContactsRepo.getAllAssignedContactsInstantly(),
            notes = notesRepo.getAllNotesInstantly(),
        )
        val config = File(workDir, "jolt.config").apply { writeText(Gson().toJson(data)) }
        val vcf = File(workDir, "contacts.vcf")
        try {
            vcfExporter.export(context, vcf)
        } catch (e: SecurityException) {
            // Without the contacts permission the backup goes on without the vCard file.
            vcf.delete()
        }
        val zip = File(context.cacheDir, backupFileName())
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            addEntry(out, config, "jolt.config")
            if (vcf.exists()) addEntry(out, vcf, "contacts.vcf")
            File(context.applicationInfo.dataDir, "shared_prefs").listFiles()
                ?.filter { it.isFile && it.name.endsWith(".xml") }
                ?.forEach { addEntry(out, it, "shared_prefs/" + it.name) }
        }
        workDir.deleteRecursively()
        return zip
    }

    fun backupFileName(): String = "jolt_backup_" + context.packageName + ".zip"

    private fun addEntry(out: ZipOutputStream, file: File, name: String) {
        out.putNextEntry(ZipEntry(name))
        FileInputStream(file).use { it.copyTo(out) }
        out.closeEntry()
    }

    /**
     * Unpacks the zip at [zipPath] into [destDir]. Entries that would land outside [destDir] are
     * refused, and the whole extraction then fails.
     */
    fun extractBackup(zipPath: String, destDir: String): Boolean {
        return try {
            val dest = File(destDir).apply { mkdirs() }
            val destCanonical = dest.canonicalPath + File.separator
            ZipInputStream(FileInputStream(zipPath)).use { zin ->
                var entry = zin.nextEntry
                while (entry != null) {
                    val out = File(dest, entry.name)
                    if (!out.canonicalPath.startsWith(destCanonical)) return false
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { zin.copyTo(it) }
                    }
                    zin.closeEntry()
                    entry = zin.nextEntry
                }
            }
            File(dest, "jolt.config").exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
