/*
 * The dialog and the companion helpers all read the same stored key. Picking a row logs it, then
 * saveTheme writes the value, switches night mode and broadcasts, in that order. applyStoredTheme
 * does only the night-mode step. An unknown stored value acts as the system theme everywhere.
 */
package theme

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

/**
 * Lets the user pick light, dark or the system's theme. The choice is stored under "app_theme"
 * ("THEME_SYSTEM", "THEME_LIGHT", "THEME_DARK") and applied through AppCompat's night mode, which
 * recreates the open screens.
 */
class ThemeChooserDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val labels = THEMES.map { context.getString(it.second) }.toTypedArray()
        // indexOfFirst gives -1 for a stored value missing from THEMES, and coerceAtLeast(0) then
        // ticks the system row.
        val checked = THEMES.indexOfFirst { it.first == currentTheme(context) }.coerceAtLeast(0)
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.theme_chooser_title)
            .setSingleChoiceItems(labels, checked) { dialog, which ->
                val theme = THEMES[which].first
                // The event name is built from the key, for example "THEME_CHANGED_THEME_DARK",
                // with a value of 1.
                AppUtils.logEvent(AnalyticsEvent("THEME_CHANGED_$theme", 1))
                saveTheme(context, theme)
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val KEY_THEME = "app_theme"
        const val THEME_SYSTEM = "THEME_SYSTEM"
        const val THEME_LIGHT = "THEME_LIGHT"
        const val THEME_DARK = "THEME_DARK"

        /**
         * The order of this list sets the row order and the meaning of which (0 system, 1 light, 2
         * dark). A new theme needs a pair here and a case in nightMode, or it falls back to
         * following the system.
         */
        val THEMES = listOf(
            THEME_SYSTEM to R.string.theme_system,
            THEME_LIGHT to R.string.theme_light,
            THEME_DARK to R.string.theme_dark,
        )

        /**
         * The elvis covers a null result from getString, so callers always get a non-null key.
         */
        @JvmStatic
        fun currentTheme(context: Context): String =
            PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME, THEME_SYSTEM)
                ?: THEME_SYSTEM

        /** The name of the stored theme, for settings summaries. */
        @JvmStatic
        fun currentThemeName(context: Context): String =
            context.getString(THEMES.firstOrNull { it.first == currentTheme(context) }?.second ?: R.string.theme_system)

        /**
         * Any other string, THEME_SYSTEM or an unknown value, gives follow-system.
         */
        @JvmStatic
        fun nightMode(theme: String): Int = when (theme) {
            THEME_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            THEME_DARK -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }

        /** Stores [theme], applies it and tells the open screens ("CONFIGURATION_UPDATED", CU_THEME). */
        @JvmStatic
        fun saveTheme(context: Context, theme: String) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so currentTheme called right after returns the new key.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_THEME, theme).apply()
            AppCompatDelegate.setDefaultNightMode(nightMode(theme))
            // The broadcast goes out after the value is stored, so receivers that read
            // currentTheme get the new theme.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("CONFIGURATION_UPDATED").putExtra("CU_TYPE", "CU_THEME"))
        }

        /** Applies the stored theme; the Application calls this at start. */
        @JvmStatic
        fun applyStoredTheme(context: Context) {
            // Unlike saveTheme, this sends no broadcast and logs nothing.
            AppCompatDelegate.setDefaultNightMode(nightMode(currentTheme(context)))
        }
    }
}
