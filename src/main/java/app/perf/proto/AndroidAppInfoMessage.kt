/*
 * Holds the package name, SDK level and version name for a performance log event. The Builder
 * hands out its one instance, and copyOnWrite swaps in a fresh copy once build has returned it.
 * The companion setters write fields directly on whatever message they are given.
 */
package app.perf.proto

import android.os.Build

/** The Android details of the app in a performance log event: package, SDK level, version name. */
class AndroidAppInfoMessage private constructor(
    var packageName: String = "",
    var sdkVersion: String = "",
    var versionName: String = "",
) {
    fun copy(): AndroidAppInfoMessage = AndroidAppInfoMessage(packageName, sdkVersion, versionName)

    override fun toString(): String =
        "AndroidAppInfoMessage(packageName=$packageName, sdkVersion=$sdkVersion, versionName=$versionName)"

    /** See [AppInfoMessage.Builder]. */
    class Builder internal constructor() {
        var instance: AndroidAppInfoMessage = AndroidAppInfoMessage()
            private set
        private var built = false

        /**
         * Call this before each edit through the builder. After build, the next edit works on a
         * copy and leaves the returned message as it was.
         */
        fun copyOnWrite() {
            if (built) {
                instance = instance.copy()
                built = false
            }
        }

        fun build(): AndroidAppInfoMessage {
            // Only marks the instance as handed out. The builder keeps the same object until the
            // next copyOnWrite.
            built = true
            return instance
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        @JvmStatic
        fun setPackageName(message: AndroidAppInfoMessage, packageName: String) {
            message.packageName = packageName
        }

        /** Records the SDK level of this device. */
        @JvmStatic
        fun setSdkVersion(message: AndroidAppInfoMessage) {
            // Takes the running device's level as text rather than a value from the caller.
            message.sdkVersion = Build.VERSION.SDK_INT.toString()
        }

        @JvmStatic
        fun setVersionName(message: AndroidAppInfoMessage, versionName: String) {
            message.versionName = versionName
        }
    }
}
