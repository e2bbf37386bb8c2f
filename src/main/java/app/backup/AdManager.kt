package app.backup

import android.content.Context
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Decides on and requests the full-screen (interstitial) ads of the app's placements, such as
 * "FS_AD_CUSTOMIZATION_SCREEN" or "FS_AD_AFTER_CALL". Pro users and running trials get none
 * ([FeatureFlags.shouldShowAds]). The ads SDK is a stand-in here, so a request shows nothing: it is
 * counted and the caller's flow goes on at once.
 */
class AdManager(val context: Context, val preferences: JoltPreference) {

    /** Told when the ad flow of a request is over, whether an ad was shown or not. */
    fun interface Callback {
        fun onAdFlowFinished(shown: Boolean)
    }

    /** Placements requested while ads were on, in order (newest last). */
    val requestedPlacements = ArrayList<String>()

    fun showInterstitial(placement: String, context: Context, callback: Callback?) {
        if (FeatureFlags.shouldShowAds()) {
            requestedPlacements.add(placement)
            AppUtils.logEvent(AnalyticsEvent("${placement}_REQUESTED", 1))
        }
        callback?.onAdFlowFinished(false)
    }
}
