package prefs

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import utils.getAvatarStyle

/**
 * The call and list settings as the screens read them, from the app's default preferences (the
 * keys are those of the settings screens).
 */
object CallPreferences {

    const val KEY_SWIPE_TO_CALL = "swipe_to_call_text"
    const val KEY_CALL_BUBBLE = "call_bubble"
    const val KEY_BLACK_THEME = "use_black_theme"
    const val KEY_FULL_SCREEN_CALLS = "full_screen_calls"
    const val KEY_CALLBACK_SIM_CHECK = "callback_sim_check"
    const val KEY_SHOW_OPERATOR = "show_operator"
    const val KEY_SHOW_SIM_NAME = "show_sim_name"
    const val KEY_IMMERSIVE = "immersive_call_screen"
    const val KEY_CORNER_RADIUS = "corner_radius"

    /** The default redial delay in seconds when none is stored. */
    const val DEFAULT_REDIAL_AFTER = "5"

    @JvmStatic
    fun getPreferences(context: Context?): SharedPreferences? =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    /** The same store, for writers. */
    @JvmStatic
    fun open(context: Context?): SharedPreferences? = getPreferences(context)

    private fun bool(context: Context, key: String, default: Boolean): Boolean =
        getPreferences(context)?.getBoolean(key, default) ?: default

    // ---- lists and dial pad ----

    /** Swipe left/right on a list row to call or message. */
    @JvmStatic
    fun isSwipeEnabled(context: Context): Boolean = bool(context, KEY_SWIPE_TO_CALL, true)

    /** Swipe actions on the search results (the same setting). */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = isSwipeEnabled(context)

    /** SIM buttons on the dial pad show the SIM's name beside the icon. */
    @JvmStatic
    fun isSimNameShown(context: Context): Boolean = bool(context, KEY_SHOW_SIM_NAME, true)

    /** The contact avatar style ("Letter", ...). */
    @JvmStatic
    fun avatarStyle(context: Context): String = getAvatarStyle(context)

    /** Corner radius (px) of the call-screen preview; 0 for square corners. */
    @JvmStatic
    fun cornerRadius(context: Context): Float =
        (getPreferences(context)?.getInt(KEY_CORNER_RADIUS, 0) ?: 0).toFloat()

    /** Whether images can be picked with the legacy picker (storage/media read permission granted). */
    @JvmStatic
    fun hasPermission(context: Context): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    // ---- call screen ----

    @JvmStatic
    fun isCallCircleEnabled(context: Context): Boolean = bool(context, KEY_CALL_BUBBLE, false)

    @JvmStatic
    fun isImmersiveEnabled(context: Context): Boolean = bool(context, KEY_IMMERSIVE, false)

    @JvmStatic
    fun useBlackTheme(context: Context): Boolean = bool(context, KEY_BLACK_THEME, false)

    @JvmStatic
    fun isBlackThemeEnabled(context: Context): Boolean = useBlackTheme(context)

    @JvmStatic
    fun isFullScreenCallsEnabled(context: Context): Boolean = bool(context, KEY_FULL_SCREEN_CALLS, false)

    @JvmStatic
    fun isFullScreenEnabled(context: Context): Boolean = isFullScreenCallsEnabled(context)

    @JvmStatic
    fun isCallbackSimCheckEnabled(context: Context): Boolean = bool(context, KEY_CALLBACK_SIM_CHECK, false)

    @JvmStatic
    fun isShowOperatorEnabled(context: Context): Boolean = bool(context, KEY_SHOW_OPERATOR, false)

    // ---- auto redial (keys are those of the auto-redial settings screen) ----

    @JvmStatic
    fun isAutoRedialEnabled(context: Context): Boolean =
        bool(context, context.getString(R.string.key_auto_redial), false)

    /** The stored "redial after" value (seconds, as the list stores it). */
    @JvmStatic
    fun getDefaultDialAfter(context: Context): String =
        getPreferences(context)?.getString(context.getString(R.string.key_redial_after), DEFAULT_REDIAL_AFTER)
            ?: DEFAULT_REDIAL_AFTER

    /** The stored "stop redialling" value; "" when none is stored. */
    @JvmStatic
    fun getDefaultStopAfter(context: Context): String =
        getPreferences(context)?.getString(context.getString(R.string.key_stop_redial), "") ?: ""

    @JvmStatic
    fun getDialAfterSummary(context: Context, after: String): String =
        context.getString(R.string.summary_redial_after, after)

    @JvmStatic
    fun getAutoRedialDelay(context: Context): String = getDefaultDialAfter(context)

    /** The delay as the summaries show it (a number of seconds). */
    @JvmStatic
    fun formatAutoRedialDelay(context: Context, delay: String): String =
        delay.trim().toIntOrNull()?.toString() ?: DEFAULT_REDIAL_AFTER

    @JvmStatic
    fun getRedialSetting(context: Context): String = getAutoRedialDelay(context)

    @JvmStatic
    fun formatRedialSetting(context: Context, setting: String): String = formatAutoRedialDelay(context, setting)
}
