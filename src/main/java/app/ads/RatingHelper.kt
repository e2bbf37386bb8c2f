package app.ads

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Decides when to ask the user to rate the app: after a few launches, never again once they rated
 * or declined, and not more than once in [RETRY_DAYS] days after "later".
 */
class RatingHelper {

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    /** Counts one launch of the app. */
    fun countLaunch(context: Context) {
        val p = prefs(context)
        p.edit().putInt(KEY_LAUNCHES, p.getInt(KEY_LAUNCHES, 0) + 1).apply()
    }

    fun shouldAskForRating(context: Context, now: Long = System.currentTimeMillis()): Boolean {
        val p = prefs(context)
        if (p.getBoolean(KEY_DONE, false)) return false
        if (p.getInt(KEY_LAUNCHES, 0) < MIN_LAUNCHES) return false
        return now - p.getLong(KEY_LAST_ASKED, 0L) >= RETRY_DAYS * DAY_MILLIS
    }

    /** The user was asked and chose "later". */
    fun onAskedLater(context: Context, now: Long = System.currentTimeMillis()) {
        prefs(context).edit().putLong(KEY_LAST_ASKED, now).apply()
    }

    /** The user rated or declined: never ask again. */
    fun onRatedOrDeclined(context: Context) {
        prefs(context).edit().putBoolean(KEY_DONE, true).apply()
    }

    companion object {
        const val KEY_LAUNCHES = "rating_launch_count"
        const val KEY_LAST_ASKED = "rating_last_asked"
        const val KEY_DONE = "rating_done"
        const val MIN_LAUNCHES = 5
        const val RETRY_DAYS = 3L
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
