package language

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import core.AppContextHolder
import java.util.Locale

/**
 * The app's own language: the choice is stored under "app_language" (the code that
 * [JoltPreference.getLanguageCode] reads) and applied as the app's locale. A single instance:
 * the settings pages receive it through their injected field.
 */
object LanguageHelper {

    /** The languages offered in the pickers, in their display order. */
    private val SUPPORTED = listOf("en", "es", "fr", "de", "it", "pt", "ru", "ar", "hi", "in", "tr")

    private fun context(): Context? = AppContextHolder.context

    fun getAvailableLocales(): List<Locale> = SUPPORTED.map { Locale(it) }

    fun getSupportedLocales(): List<Locale> = getAvailableLocales()

    /** The stored language, or the device's when none was chosen. */
    fun getCurrentLocale(): Locale {
        val ctx = context() ?: return Locale.getDefault()
        val code = PreferenceManager.getDefaultSharedPreferences(ctx)
            .getString(JoltPreference.KEY_APP_LANGUAGE, null)
        return if (code.isNullOrEmpty()) Locale.getDefault() else Locale(code)
    }

    /**
     * Stores [locale] and makes it the app's locale. With [restart] the stored choice is written at
     * once (commit), for a caller that restarts the process next.
     */
    fun setLocale(locale: Locale, restart: Boolean) {
        context()?.let { ctx ->
            val editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(JoltPreference.KEY_APP_LANGUAGE, locale.language)
            if (restart) editor.commit() else editor.apply()
        }
        Locale.setDefault(locale)
        try {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(locale.toLanguageTag()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
