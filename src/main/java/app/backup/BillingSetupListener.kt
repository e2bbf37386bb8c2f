package app.backup

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.QueryPurchasesParams
import billing.PurchasesQueryListener
import com.android.billingclient.api.Purchase

/**
 * Only a zero result starts the subscription query. Any other result, or a disconnect, reports failure with
 * an empty token.
 */
class BillingSetupListener(val manager: BillingManager) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: com.android.billingclient.api.BillingResult) {
        if (billingResult.responseCode == 0) {
            val purchases = mutableListOf<Purchase>()
            val params = QueryPurchasesParams.newBuilder()
                .apply { setProductType("subs") }
                .build()
            val listener = PurchasesQueryListener(manager, purchases)
            manager.billingClient.queryPurchasesAsync(params, listener)
        } else {
            manager.notifyStatus("", false)
        }
    }

    override fun onBillingServiceDisconnected() {
        manager.notifyStatus("", false)
    }
}
