package app.callbacks

import app.analytics.AppUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/**
 * A product-details answer for a pro screen, chosen by [index]. Index 8 ([target] a
 * [JoltProPackages]): the one-time (in-app) products that the remote config lists, queried after
 * the subscriptions; the screen leaves its loading state once they are in.
 */
class IndexedCallback(private val target: Any, private val index: Int) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult) {
        when (index) {
            8 -> {
                val activity = target as JoltProPackages
                AppUtils.showdebugmessage("Total In-app Pack : " + result.productDetailsList.size)
                activity.runOnUiThread { activity.dismissLoading() }
            }
        }
    }
}
