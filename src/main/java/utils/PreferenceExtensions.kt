package utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's default preferences. */
val Context.appPreferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)

/** The app's default preferences (same store as [appPreferences]). */
val Context.prefs: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)
