package app.backup

import R2.a_2
import R2.c_2
import R2.e_2
import R2.k_2
import android.content.Context
import app.callbacks5.CallbackDispatcher
import app.listeners.CallbackAdapter
import com.android.billingclient.api.Purchase

class BillingManager(
    val context: Context,
    val statusCallback: (Boolean, String) -> Unit
) {

    lateinit var billingClient: e_2

    val purchaseListener = CallbackAdapter(this, 7)

    fun startConnection() {
        billingClient = c_2
            .a_2(context)
            .apply {
                c = purchaseListener
                a = k_2(true)
            }
            .a()
        billingClient.f(BillingSetupListener(this))
    }

    /**
     * Acknowledges unacknowledged purchases, then reports each purchase whose a() is 1.
     * billingClient.b() is called on every path.
     */
    fun handlePurchases(purchases: List<Purchase>?) {
        d("Total active subscriptions or in app products purchased : ${purchases?.size}")
        if (purchases != null && purchases.isNotEmpty()) {
            // A missing "acknowledged" key counts as acknowledged, so only purchases where it is
            // explicitly false are acknowledged here.
            purchases.filter { !it.c.optBoolean("acknowledged", true) }.forEach { purchase ->
                val token = purchase.b()
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val acknowledgePurchaseParams = a_2()
                    .apply { a = token }
                billingClient.a(
                    acknowledgePurchaseParams,
                    CallbackDispatcher(this, 5)
                )
            }
            purchases.forEach {
                if (it.a() == 1) {
                    notifyStatus(it.b(), true)
                }
            }
        } else {
            // A null or empty list still reports true, with an empty token.
            notifyStatus("", true)
        }
        billingClient.b()
    }

    fun notifyStatus(token: String, result: Boolean) {
        d("Status : $result Purchase Token : $token")
        statusCallback.invoke(result, token)
        // Only a false result calls b() here; handlePurchases makes its own call after reporting.
        if (!result) {
            billingClient.b()
        }
    }
}
