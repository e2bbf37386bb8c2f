package app.sdk

import android.os.Build

/** Checks of the platform version the app runs on. */
object SdkVersions {

    /** Android 8.0 (API 26, "O") or newer. */
    @JvmStatic
    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
