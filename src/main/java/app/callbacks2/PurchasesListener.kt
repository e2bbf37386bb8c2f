package app.callbacks2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity

/**
 * The one-time (in-app) products of the subscriptions screen, queried after its subscriptions: their
 * details join the screen's product list, and the loading state ends.
 */
class PurchasesListener(private val activity: SubscriptionsActivity) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult) {
        activity.runOnUiThread {
            activity.dismissLoading()
            // Appended, as the subscriptions were, so earlier entries stay in the list.
            activity.purchaseList.addAll(result.productDetailsList)
        }
    }
}
