package icons

import android.content.Context
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppIcon

/**
 * The launcher icons and their activity-aliases. Each icon id names an alias of the manifest,
 * `<package>.<id>` (the default is `com.zenvovo.phoneapp.ICON_DEFAULT`); AppIconActivity enables
 * the chosen one and stores its id under "app_icon".
 */
object AppIconProvider {
    const val KEY_APP_ICON = "app_icon"
    const val DEFAULT_ICON = "ICON_DEFAULT"

    val ICON_IDS = listOf(
        DEFAULT_ICON, "ICON_2", "ICON_3", "ICON_4", "ICON_5", "ICON_6", "ICON_7", "ICON_8"
    )

    private val ICON_RES = intArrayOf(
        R.drawable.app_icon_option_1, R.drawable.app_icon_option_2, R.drawable.app_icon_option_3,
        R.drawable.app_icon_option_4, R.drawable.app_icon_option_5, R.drawable.app_icon_option_6,
        R.drawable.app_icon_option_7, R.drawable.app_icon_option_8
    )

    /** The class name of the activity-alias of icon [id]. */
    @JvmStatic
    fun aliasName(context: Context, id: String): String = context.packageName + "." + id

    /** The id saved last, or the default one. */
    @JvmStatic
    fun currentIconId(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_ICON, DEFAULT_ICON)
            ?: DEFAULT_ICON

    /** All icons, the saved one marked selected. */
    @JvmStatic
    fun appIcons(context: Context): List<AppIcon> {
        val current = currentIconId(context)
        return ICON_IDS.mapIndexed { i, id -> AppIcon(id, ICON_RES[i], id == current) }
    }
}
