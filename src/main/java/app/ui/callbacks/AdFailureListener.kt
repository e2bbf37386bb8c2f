/*
 * Ad listener whose load-failure callback does nothing beyond passing the error to the base
 * AdListener.
 */
package app.ui.callbacks

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdFailureListener : AdListener() {



    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        super.onAdFailedToLoad(loadAdError)

    }



}
