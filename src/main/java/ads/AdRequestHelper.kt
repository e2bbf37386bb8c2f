package ads

import android.content.Context
import app.backup.FeatureFlags
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import javax.inject.Inject

/**
 * Makes the ad requests of a page (the native ads between list rows). Nothing is requested while
 * ads are off ([FeatureFlags.shouldShowAds]: pro users and running trials).
 */
class AdRequestHelper @Inject constructor() {

    /** Whether ads may be requested now. */
    fun canRequestAds(): Boolean = FeatureFlags.shouldShowAds()

    /** A new request, or null while ads are off. */
    fun newRequest(): AdRequest? = if (canRequestAds()) AdRequest.Builder().build() else null

    /**
     * Loads one native ad for [adUnitId]: [onLoaded] gets it, [onFailed] the error when none came.
     * Returns the loader, or null (and nothing is called) while ads are off or no unit is set.
     */
    fun loadNativeAd(
        context: Context,
        adUnitId: String,
        onLoaded: (NativeAd) -> Unit,
        onFailed: ((LoadAdError) -> Unit)? = null
    ): AdLoader? {
        val request = newRequest() ?: return null
        if (adUnitId.isEmpty()) return null
        val loader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad -> onLoaded(ad) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    onFailed?.invoke(error)
                }
            })
            .build()
        loader.loadAd(request)
        return loader
    }
}
