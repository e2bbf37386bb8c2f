/*
 * Ad listener whose load-failure override only defers to the base AdListener.
 */
package app.handlers

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadListener : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
    }
}
