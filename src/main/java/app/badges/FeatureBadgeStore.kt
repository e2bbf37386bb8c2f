package app.badges

import android.content.SharedPreferences

/**
 * Remembers which new features the user has already opened, so their "new" badges show until then.
 * Backed by the "feature_badges" preferences the component hands in.
 */
class FeatureBadgeStore(private val prefs: SharedPreferences) {

    /** True while [feature]'s badge should still show. */
    fun isNew(feature: String): Boolean = !prefs.getBoolean(key(feature), false)

    fun shouldShowBadge(feature: String): Boolean = isNew(feature)

    /** Hides [feature]'s badge for good. */
    fun markSeen(feature: String) {
        prefs.edit().putBoolean(key(feature), true).apply()
    }

    /** Shows every badge again. */
    fun reset() {
        prefs.edit().clear().apply()
    }

    private fun key(feature: String) = "seen_$feature"
}
