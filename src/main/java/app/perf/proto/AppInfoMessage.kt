package app.perf.proto

/**
 * The app part of a performance log event: the app's id and its Android details. Built the
 * protobuf-lite way: [Builder.copyOnWrite] before each change, then the static setter on
 * [Builder.instance]; a built message is never changed afterwards.
 */
class AppInfoMessage private constructor(
    var appId: String = "",
    var androidAppInfo: AndroidAppInfoMessage? = null,
) {
    fun copy(): AppInfoMessage = AppInfoMessage(appId, androidAppInfo)

    override fun toString(): String = "AppInfoMessage(appId=$appId, androidAppInfo=$androidAppInfo)"

    class Builder internal constructor() {
        var instance: AppInfoMessage = AppInfoMessage()
            private set
        private var built = false

        /** Makes [instance] a private copy when a built message still shares it. */
        fun copyOnWrite() {
            if (built) {
                instance = instance.copy()
                built = false
            }
        }

        fun build(): AppInfoMessage {
            built = true
            return instance
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        @JvmStatic
        fun setAppId(message: AppInfoMessage, appId: String) {
            message.appId = appId
        }

        @JvmStatic
        fun setAndroidAppInfo(message: AppInfoMessage, info: AndroidAppInfoMessage) {
            message.androidAppInfo = info
        }
    }
}
