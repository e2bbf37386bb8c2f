package app.analytics

import android.content.Context
import android.content.SharedPreferences

/** The app's default preferences. */
fun prefs(context: Context): SharedPreferences = AppUtils.getPreferences(context)
