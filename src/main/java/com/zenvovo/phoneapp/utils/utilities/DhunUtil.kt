package com.zenvovo.phoneapp.utils.utilities

import android.content.Context
import androidx.preference.PreferenceManager
import app.contacts.ContactsHelper
import app.utils.FileUtils
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import core.AppContextHolder
import theme.ThemeChooserDialog
import utils.isVideo
import java.io.File

/**
 * Small app-wide helpers: the call screen that applies to one number, the theme's name for the
 * settings, and the files left to clear after downloads.
 */
class DhunUtil(private val context: Context) {

    /** The name of the theme the user chose (light, dark or the system's). */
    fun getCurrentThemeName(): String = ThemeChooserDialog.currentThemeName(context)

    fun getSelectedThemeName(): String = getCurrentThemeName()

    companion object {
        /** Preference holding the files (joined by ",") that DownloadWork deletes once it is done. */
        const val KEY_CLEAR_FILE_PATH = "clear_file_path"

        private val gson = Gson()

        /** The files queued for deletion under [KEY_CLEAR_FILE_PATH]. */
        @JvmStatic
        fun getFilePaths(): List<String> {
            val context = AppContextHolder.context ?: return emptyList()
            val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CLEAR_FILE_PATH, "") ?: ""
            return stored.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        }

        /** Queues [path] for deletion after the running downloads. */
        @JvmStatic
        fun addFilePath(context: Context, path: String) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val paths = (getFilePaths() + path).distinct()
            prefs.edit().putString(KEY_CLEAR_FILE_PATH, paths.joinToString(",")).apply()
        }

        /**
         * The call screen for [number]: the screen assigned to the contact with that number, else
         * the one assigned to one of the contact's groups, else the contact's photo (when that setting
         * is on and the contact has one), else the app-wide [base] config. The
         * result is always a new object; [base] is not changed. "xyz" (no or a short number) and
         * "conference_call" get the app-wide config.
         */
        @JvmStatic
        suspend fun getConfigForNumber(
            context: Context,
            contactsHelper: ContactsHelper,
            number: String,
            base: CallScreenConfig,
            contactsRepo: AssignedContactsRepo,
        ): CallScreenConfig {
            val config = copyOf(base)
            if (number == "xyz" || number == "conference_call") return config

            var assigned: AssignedContacts? = contactsRepo.getAssignedContactForNumber(number)
                ?.takeIf { it.hasScreen() || it.isRingingVideoOrCustomAudio() }
            if (assigned == null) {
                val contact = try {
                    contactsHelper.getContactByNumber(number)
                } catch (e: Exception) {
                    null
                }
                for (group in contact?.groups.orEmpty()) {
                    val row = contactsRepo.getAssignedContactForGroupIdNow(group.id) ?: continue
                    if (row.hasScreen() || row.isRingingVideoOrCustomAudio()) {
                        assigned = row
                        break
                    }
                }
                // Nothing assigned: the contact's photo, when "use_contact_image_as_background" is on.
                val photo = contact?.photoUri.orEmpty()
                if (assigned == null && photo.isNotEmpty() &&
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_contact_image_as_background", false)
                ) {
                    config.setTypeMedia("MEDIA_IMAGE", photo)
                    config.contactImageBackground = true
                    config.customAssigned = true
                }
            }
            if (assigned != null) apply(config, assigned)
            return config
        }

        /** Puts [assigned]'s screen and ringing into [config] and marks it as assigned. */
        @JvmStatic
        fun apply(config: CallScreenConfig, assigned: AssignedContacts) {
            if (assigned.hasScreen()) {
                if (assigned.type == "CB_CATEGORY") {
                    config.setTypeCategory(assigned.categoryName.orEmpty())
                    config.isVideoCategory = isVideoCategory(assigned.categoryName.orEmpty())
                } else {
                    config.setTypeMedia(assigned.mediaType.orEmpty(), assigned.mediaPath.orEmpty())
                    config.isVideoCategory = false
                }
            }
            val ringingType = assigned.ringingType.orEmpty()
            if (ringingType.isNotEmpty() && (ringingType != "RINGING_TYPE_SYSTEM" || !assigned.ringingMediaPath.isNullOrEmpty())) {
                config.ringingType = ringingType
                config.ringingMediaPath = assigned.ringingMediaPath.orEmpty()
            }
            config.customAssigned = true
            config.isGroup = assigned.isGroup
        }

        /** True when the category's downloaded files include a video. */
        @JvmStatic
        fun isVideoCategory(categoryName: String): Boolean = try {
            File(FileUtils.getCategoryFolder(categoryName)).listFiles().orEmpty().any { it.name.isVideo() }
        } catch (e: Exception) {
            false
        }

        private fun copyOf(base: CallScreenConfig): CallScreenConfig {
            val copy = gson.fromJson(gson.toJson(base), CallScreenConfig::class.java)
            copy.isVideoCategory = base.isVideoCategory
            copy.customAssigned = false
            copy.isGroup = false
            copy.contactImageBackground = false
            return copy
        }
    }
}
