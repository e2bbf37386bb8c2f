/*
 * Wraps a Play Billing client and reports purchase status to statusCallback as (result, token).
 * startConnection builds and connects the client, BillingSetupListener reacts to the setup result,
 * and handlePurchases or notifyStatus report back. billingClient is lateinit, so startConnection
 * must run before either of them is called. One run can invoke the callback several times, once
 * for each reported purchase.
 */
package app.backup

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import android.content.Context
import app.callbacks5.CallbackDispatcher
import app.listeners.CallbackAdapter
import com.android.billingclient.api.Purchase
import timber.log.Timber.Forest.d

class BillingManager(
    val context: Context,
    val statusCallback: (Boolean, String) -> Unit
) {

    lateinit var billingClient: BillingClient

    val purchaseListener = CallbackAdapter(this, 7)

    fun startConnection() {
        // Each call builds a new client and replaces the field, so this class no longer holds a
        // reference to the earlier client.
        billingClient = BillingClient
            .newBuilder(context)
            .apply {
                setListener(purchaseListener)
                // Only one-time products are enabled for pending purchases.
                enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            }
            .build()
        billingClient.startConnection(BillingSetupListener(this))
    }

    /**
     * Acknowledges unacknowledged purchases, then reports each purchase whose purchaseState is 1.
     * billingClient.endConnection() is called on every path.
     */
    fun handlePurchases(purchases: List<Purchase>?) {
        d("Total active subscriptions or in app products purchased : ${purchases?.size}")
        if (purchases != null && purchases.isNotEmpty()) {
            // Each acknowledgement is sent asynchronously with CallbackDispatcher as its listener,
            // so the reporting loop below does not wait for it.
            purchases.filter { !it.isAcknowledged }.forEach { purchase ->
                val token = purchase.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(token).build()
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    CallbackDispatcher(this, 5)
                )
            }
            purchases.forEach {
                // 1 is Purchase.PurchaseState.PURCHASED, so pending or unspecified purchases are
                // never reported.
                if (it.purchaseState == 1) {
                    notifyStatus(it.purchaseToken, true)
                }
            }
        } else {
            // A null or empty list still reports success, with an empty token.
            notifyStatus("", true)
        }
        billingClient.endConnection()
    }

    fun notifyStatus(token: String, result: Boolean) {
        d("Status : $result Purchase Token : $token")
        // The callback takes (result, token), the reverse of this method's parameter order.
        statusCallback.invoke(result, token)
        // Only a false result calls endConnection() here; handlePurchases makes its own call after reporting.
        if (!result) {
            billingClient.endConnection()
        }
    }
}
