package app.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Settings the app reads from remote config (its in-app defaults until a fetch replaces them).
 */
object AppConfig {
    /** Whether the stronger ("active") vibration style is the default for incoming calls. */
    @JvmStatic
    fun isActiveVibrationDefault(): Boolean =
        FirebaseRemoteConfig.getInstance().getBoolean("active_vibration_default")

    /** Names of background categories that are not shown (comma-separated in the config). */
    @JvmStatic
    fun getCategorySkipList(): List<String> =
        FirebaseRemoteConfig.getInstance().getString("category_skip_list")
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
}
