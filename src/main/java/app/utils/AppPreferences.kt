package app.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's default preferences (where settings, purchase token and flags live). */
fun appPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
