package helpers

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import core.AppContextHolder

/**
 * Which options are new in this version and carry a "New" badge until seen once; the seen marks
 * are kept in the app's preferences. A single instance (the screens receive it injected).
 */
object FeatureBadgeHelper {

    /** Keys of the options introduced in this version. */
    val newFeatureKeys: Set<String> = setOf("LAYOUT_MATERIAL_3", "LAYOUT_HORIZON")

    val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(
            AppContextHolder.context ?: error("no application yet")
        )
}
