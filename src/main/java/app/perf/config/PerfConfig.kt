package app.perf.config

import android.content.Context
import android.content.SharedPreferences
import app.perf.util.CachedValue
import core.AppContextHolder

/**
 * The performance settings: remote values (the app's remote-config values kept in the
 * "perf_remote_config" preferences, numbers as longs) and the device cache that keeps the last
 * resolved settings between starts.
 */
class PerfConfig private constructor(context: Context?) {

    /** Remote values by key; a key that is absent or not a number answers the default. */
    class RemoteValues(private val prefs: SharedPreferences?) {
        fun getRemoteConfigValueOrDefault(key: String, defaultValue: Long): Long {
            val all = prefs?.all ?: return defaultValue
            return when (val v = all[key]) {
                is Number -> v.toLong()
                is String -> v.toLongOrNull() ?: defaultValue
                else -> defaultValue
            }
        }
    }

    /** Settings resolved earlier, kept on the device. */
    class DeviceCache(private val prefs: SharedPreferences?) {
        fun setValue(key: String, value: String): Boolean {
            val p = prefs ?: return false
            p.edit().putString(key, value).apply()
            return true
        }

        fun getString(key: String): CachedValue<String> = CachedValue.of(prefs?.getString(key, null))
    }

    val remoteConfigManager = RemoteValues(context?.getSharedPreferences("perf_remote_config", Context.MODE_PRIVATE))
    val deviceCache = DeviceCache(context?.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE))

    /** The cached log source name of [flag] (absent without a flag or a cached value). */
    fun getCachedString(flag: LogSourceFlag?): CachedValue<String> =
        if (flag == null) CachedValue.absent() else deviceCache.getString(flag.deviceCacheKey)

    companion object {
        @Volatile
        private var shared: PerfConfig? = null

        @JvmStatic
        fun getInstance(): PerfConfig = shared ?: synchronized(this) {
            shared ?: PerfConfig(AppContextHolder.context).also { shared = it }
        }
    }
}
