package common

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's default preferences (where the settings screens write), for screens that read a setting. */
object PreferenceUtils {

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)
}
