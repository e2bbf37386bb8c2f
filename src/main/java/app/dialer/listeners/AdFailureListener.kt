/*
 * Ad listener that overrides only load failure and passes it straight to the base AdListener.
 */
package app.dialer.listeners

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdFailureListener : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
    }


}
