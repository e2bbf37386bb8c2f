/*
 * Listens for ad load failures and only passes each error on to the base AdListener.
 */
package app.dialer.handlers

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadFailureListener : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
    }
}
