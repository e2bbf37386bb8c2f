package transportlog

import android.os.Build

/** Log tags of the data-transport runtime: "TRuntime." and the component, within the 23-character limit before Android 8. */
object Logging {
    private const val LOG_PREFIX = "TRuntime."
    private const val MAX_LOG_TAG_SIZE_IN_SDK_N = 23

    @JvmStatic
    fun getTag(tag: String): String {
        val full = LOG_PREFIX + tag
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && full.length > MAX_LOG_TAG_SIZE_IN_SDK_N) {
            full.substring(0, MAX_LOG_TAG_SIZE_IN_SDK_N)
        } else {
            full
        }
    }
}
