package accent

import android.content.Context
import android.content.Intent
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R

/** One accent colour of the accent picker; [index] is what the settings store. */
data class AccentColor(val index: Int, @ColorInt val color: Int, @StringRes val nameRes: Int)

/**
 * The accent colours the user may pick, stored by index under "accent_color" in the default
 * preferences. A change is told to open screens by the "CONFIGURATION_UPDATED" broadcast with
 * CU_TYPE "CU_ACCENT".
 */
object AccentColors {
    const val KEY_ACCENT = "accent_color"
    const val ACTION_CONFIGURATION_UPDATED = "CONFIGURATION_UPDATED"

    @JvmField
    val colors: IntArray = intArrayOf(
        0xFF1A73E8.toInt(), 0xFF00897B.toInt(), 0xFF43A047.toInt(), 0xFFF4511E.toInt(),
        0xFFE53935.toInt(), 0xFFD81B60.toInt(), 0xFF8E24AA.toInt(), 0xFF5E35B1.toInt(),
        0xFF3949AB.toInt(), 0xFF039BE5.toInt(), 0xFFFFB300.toInt(), 0xFF6D4C41.toInt(),
    )

    /** The names of [colors], index for index. */
    @JvmField
    val nameResIds: IntArray = intArrayOf(
        R.string.accent_blue, R.string.accent_teal, R.string.accent_green, R.string.accent_orange,
        R.string.accent_red, R.string.accent_pink, R.string.accent_purple, R.string.accent_deep_purple,
        R.string.accent_indigo, R.string.accent_light_blue, R.string.accent_amber, R.string.accent_brown,
    )

    /** The theme overlays that bring [colors] to the screens (BaseActivity), index for index. */
    @JvmField
    val themeOverlays: IntArray = intArrayOf(
        R.style.AccentOverlay_Blue, R.style.AccentOverlay_Teal, R.style.AccentOverlay_Green, R.style.AccentOverlay_Orange,
        R.style.AccentOverlay_Red, R.style.AccentOverlay_Pink, R.style.AccentOverlay_Purple, R.style.AccentOverlay_DeepPurple,
        R.style.AccentOverlay_Indigo, R.style.AccentOverlay_LightBlue, R.style.AccentOverlay_Amber, R.style.AccentOverlay_Brown,
    )

    /** The same names, as the appearance settings call them. */
    @JvmField
    val titleResIds: IntArray = nameResIds

    @JvmStatic
    val all: List<AccentColor>
        get() = colors.indices.map { AccentColor(it, colors[it], nameResIds[it]) }

    /** The stored accent, the first one when none (or an unknown index) is stored. */
    @JvmStatic
    fun current(context: Context): AccentColor {
        val i = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_ACCENT, 0)
        return all.getOrElse(i) { all[0] }
    }

    /** Stores [accent] and tells the open screens. */
    @JvmStatic
    fun save(context: Context, accent: AccentColor) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_ACCENT, accent.index).apply()
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(ACTION_CONFIGURATION_UPDATED).putExtra("CU_TYPE", "CU_ACCENT"))
    }
}
