package features

import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager

/**
 * A Facebook SDK feature that the SDK's feature check turns on ([FeatureManager.Callback] with
 * true): [enabled] records that it is on, and [start] starts it (the SDK's restrictive data
 * filtering of app events).
 */
object FeatureHandler {

    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    fun start() {
        RestrictiveDataManager.enable()
    }
}
