package app.backup

import android.content.SharedPreferences

/**
 * Writes one value into a SharedPreferences store by its type (String, Boolean, Int, Long, Float,
 * a set of strings; null removes the key). A null store writes nothing. Applied asynchronously.
 */
object PreferenceWriter {

    @JvmStatic
    fun put(prefs: SharedPreferences?, key: String, value: Any?) {
        prefs ?: return
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
            else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass.name}")
        }
        editor.apply()
    }

    @JvmStatic fun putValue(prefs: SharedPreferences?, key: String, value: Any?) = put(prefs, key, value)
    @JvmStatic fun set(prefs: SharedPreferences?, key: String, value: Any?) = put(prefs, key, value)
    @JvmStatic fun putBoolean(prefs: SharedPreferences?, key: String, value: Boolean) = put(prefs, key, value)
    @JvmStatic fun putString(prefs: SharedPreferences?, key: String, value: String?) = put(prefs, key, value)
}
