package app.background.callbacks

import app.analytics.AppUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer

/**
 * Listens to the viewer's native ad loader. When the load fails, whatever ads did arrive are
 * attached and the loading flag is cleared, so the ad slots stay empty and a later refresh may
 * load again.
 */
class AdLoadListener(private val viewer: FullscreenImageViewer) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        AppUtils.log("FullscreenImageViewer multiple ad loading failed: ${error.message}")
        viewer.attachNativeAds()
    }
}
