package platform

import android.content.Context

/** What the app reports about the libraries and platform it runs with. */
interface LibraryVersionInfo {
    /** Reads one version value (for example the target SDK) from the app's context. */
    fun interface ValueExtractor {
        fun getTargetSdkVersion(context: Context): String
    }
}
