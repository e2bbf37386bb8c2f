package app.backup

import com.android.billingclient.api.QueryProductDetailsParams

/**
 * The remote-config checks as the screens and call services use them: the same answers as
 * [JoltRemoteConfig] (limits after the trial, the subscription ids, the after-call ad frequency).
 * The call services hold it as their `joltRemoteConfig`.
 *
 * Callers ask [FeatureFlags] first whether the limits apply to this user at all (not pro, no
 * trial running); these answers then say whether the limit is switched on.
 */
object DeviceCheck {

    @JvmStatic
    fun isUserLimitAfterTrial(): Boolean = JoltRemoteConfig.isUserLimitAfterTrial()

    /** A locked feature (an answer style, a layout) for a user the limits apply to. */
    @JvmStatic
    fun isFeatureLocked(): Boolean = !FeatureFlags.isPro() && isUserLimitAfterTrial()

    /** Custom media (videos, own images) restricted for a user the limits apply to. */
    @JvmStatic
    fun isRestricted(): Boolean = !FeatureFlags.isPro() && isUserLimitAfterTrial()

    @JvmStatic
    fun getActiveSubscriptions(): ArrayList<QueryProductDetailsParams.Product> =
        JoltRemoteConfig.getActiveSubscriptions()

    @JvmStatic
    fun getActiveInAppProducts(): ArrayList<QueryProductDetailsParams.Product> =
        JoltRemoteConfig.getActiveInAppProducts()

    @JvmStatic
    fun getAdAfterCallFrequency(): Int = JoltRemoteConfig.getAdAfterCallFrequency()
}
