package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import coroutines.IoDispatcherHolder
import kotlinx.coroutines.withContext

/**
 * Brings what older versions of the database stored about assigned audio into the form the
 * current code reads, after DhunDb's migrations (3→4, 6→7, 7→8) enqueue it as "audio_migration".
 *
 * Older versions had no call-screen type on an assignment (the 3→4 migration adds `type` and
 * `categoryName` empty) and kept an assigned audio file as the assignment's medium. Now the screen
 * is a category or a picked image or video, and an audio file is the ringing
 * ("RINGING_TYPE_AUDIO" with `ringingMediaPath`). So, for every row and for the app-wide config:
 * an audio medium becomes the ringing sound and the screen falls back to the default category; a
 * row without a type gets one (a picked medium, or the default category). Running it again
 * changes nothing.
 */
class AudioMigrationWork(
    context: Context,
    params: WorkerParameters,
    private val preference: JoltPreference,
    private val categoriesRepo: CategoriesRepo,
    private val assignedContactsRepo: AssignedContactsRepo,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(IoDispatcherHolder.io) {
        try {
            val defaultCategory = try {
                categoriesRepo.getDefaultCategorie()?.category_name.orEmpty()
            } catch (e: Exception) {
                ""
            }
            val changed = assignedContactsRepo.getAllAssignedContactsNow().filter { migrate(it, defaultCategory) }
            if (changed.isNotEmpty()) assignedContactsRepo.updateAssignedContacts(changed)
            migrateAppConfig(defaultCategory)
            preference.prefs.edit().putBoolean(KEY_DONE, true).apply()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.retry()
        }
    }

    /** The app-wide config: an audio screen becomes the ringing sound over the default category. */
    private fun migrateAppConfig(defaultCategory: String) {
        val config = CallScreenConfigFactory.getConfig()
        if (config.type == "CB_SINGLE" && config.mediaType == "MEDIA_AUDIO") {
            val audio = config.mediaPath.orEmpty()
            if (config.ringingType == "RINGING_TYPE_SYSTEM" && config.ringingMediaPath.isNullOrEmpty() && audio.isNotEmpty()) {
                config.ringingType = "RINGING_TYPE_AUDIO"
                config.ringingMediaPath = audio
            }
            config.setTypeCategory(defaultCategory)
            CallScreenConfigFactory.saveConfig(config, true)
        }
    }

    companion object {
        const val KEY_DONE = "audio_migration_done"

        /** Brings one row into the current form; true when it changed. */
        @JvmStatic
        fun migrate(row: AssignedContacts, defaultCategory: String): Boolean {
            var changed = false
            if (row.mediaType == "MEDIA_AUDIO") {
                val audio = row.mediaPath.orEmpty()
                if (audio.isNotEmpty() && (row.ringingType.isNullOrEmpty() ||
                        (row.ringingType == "RINGING_TYPE_SYSTEM" && row.ringingMediaPath.isNullOrEmpty()))
                ) {
                    row.ringingType = "RINGING_TYPE_AUDIO"
                    row.ringingMediaPath = audio
                }
                row.setTypeCategory(defaultCategory)
                changed = true
            }
            if (row.type.isNullOrEmpty()) {
                if (!row.mediaPath.isNullOrEmpty()) {
                    row.type = "CB_SINGLE"
                } else {
                    row.setTypeCategory(row.categoryName.takeUnless { it.isNullOrEmpty() } ?: defaultCategory)
                }
                changed = true
            }
            if (row.ringingType.isNullOrEmpty()) {
                row.ringingType = "RINGING_TYPE_SYSTEM"
                changed = true
            }
            if (row.assignedType.isNullOrEmpty()) {
                row.assignedType = if (row.isContactAssigned()) "ASSIGNED_CONTACT" else "ASSIGNED_GROUP"
                changed = true
            }
            return changed
        }
    }
}
