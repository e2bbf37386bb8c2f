package app.config

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import core.AppContextHolder

/**
 * Keeps the app-wide call screen config (the one used for callers with nothing assigned) as JSON in
 * the default shared preferences. Callers in many packages reach it under several names
 * (getConfig, currentConfig, create...): all give a fresh copy of the saved config, so changing one
 * does nothing until it is saved.
 */
object CallScreenConfigFactory {
    const val KEY_CONFIG = "call_screen_config"
    const val KEY_CONFIG_IS_VIDEO = "call_screen_config_video"
    const val KEY_CONFIG_IS_IMAGE = "call_screen_config_image"
    const val KEY_VOICEMAIL = "VOICEMAIL_SETTING"

    private val gson = Gson()

    /** Tests and hosts without the Application may set the context here. */
    @JvmStatic
    var context: Context? = null

    @JvmStatic
    val instance: CallScreenConfigFactory
        get() = this

    private fun prefs(): SharedPreferences? {
        val ctx = context ?: AppContextHolder.context ?: return null
        return PreferenceManager.getDefaultSharedPreferences(ctx)
    }

    /** The config saved last, or the default one (a category config ringing the system tone). */
    @JvmStatic
    fun getConfig(): CallScreenConfig {
        val json = prefs()?.getString(KEY_CONFIG, null)
        val saved = if (json.isNullOrEmpty()) null else try {
            gson.fromJson(json, CallScreenConfig::class.java)
        } catch (e: Exception) {
            null
        }
        val config = saved?.let { fixNulls(it) } ?: CallScreenConfig()
        config.isVideoCategory = prefs()?.getBoolean(KEY_CONFIG_IS_VIDEO, false) ?: false
        if (config.type == "CB_SINGLE" && config.mediaType != "MEDIA_AUDIO") {
            config.previewImage = config.mediaPath
        }
        return config
    }

    // Gson leaves fields that are absent in old JSON as null, whatever Kotlin declares.
    @Suppress("SENSELESS_COMPARISON", "UNNECESSARY_SAFE_CALL")
    private fun fixNulls(c: CallScreenConfig): CallScreenConfig {
        if (c.type == null) c.type = "CB_CATEGORY"
        if (c.categoryName == null) c.categoryName = ""
        if (c.mediaPath == null) c.mediaPath = ""
        if (c.mediaType == null) c.mediaType = ""
        if (c.ringingType == null) c.ringingType = "RINGING_TYPE_SYSTEM"
        if (c.ringingMediaPath == null) c.ringingMediaPath = ""
        if (c.previewImage == null) c.previewImage = ""
        return c
    }

    @JvmStatic fun getCurrentConfig(): CallScreenConfig = getConfig()
    @JvmStatic fun currentConfig(): CallScreenConfig = getConfig()
    @JvmStatic fun callScreenConfig(): CallScreenConfig = getConfig()
    @JvmStatic fun getCallScreenConfig(): CallScreenConfig = getConfig()
    @JvmStatic fun defaultConfig(): CallScreenConfig = getConfig()
    @JvmStatic fun create(): CallScreenConfig = getConfig()
    @JvmStatic fun createConfig(): CallScreenConfig = getConfig()
    @JvmStatic fun current(): CallScreenConfig = getConfig()

    /**
     * Saves [config] as the current one. Unless [forceSave], an unchanged config is not written.
     * [isThemeConfig] marks a category holding videos (or a video screen); [isImage] marks an
     * image screen. The write is committed at once, so the next read sees it.
     */
    @JvmStatic
    @JvmOverloads
    fun saveConfig(config: CallScreenConfig, forceSave: Boolean = false, isThemeConfig: Boolean = false, isImage: Boolean = false) {
        val prefs = prefs() ?: return
        val json = gson.toJson(config)
        if (!forceSave && json == prefs.getString(KEY_CONFIG, null)) return
        prefs.edit()
            .putString(KEY_CONFIG, json)
            .putBoolean(KEY_CONFIG_IS_VIDEO, isThemeConfig)
            .putBoolean(KEY_CONFIG_IS_IMAGE, isImage)
            .commit()
    }

    @JvmStatic
    fun save(config: CallScreenConfig) = saveConfig(config, true)

    /** What the call screen shows behind the caller now: the picked medium or the category's preview. */
    @JvmStatic
    fun currentBackground(): String {
        val config = getConfig()
        return if (config.type == "CB_SINGLE") config.mediaPath else config.previewImage
    }

    @JvmStatic
    fun isVoicemailEnabled(): Boolean = prefs()?.getBoolean(KEY_VOICEMAIL, false) ?: false
}
