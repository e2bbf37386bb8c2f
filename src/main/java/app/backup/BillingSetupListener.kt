package app.backup

import R2.h_2
import R2.r_2
import billing.PurchasesQueryListener
import com.android.billingclient.api.Purchase

/**
 * Only a zero result starts the subscription query. Any other result, or b(), reports failure with
 * an empty token.
 */
class BillingSetupListener(val manager: BillingManager) : h_2 {
    override fun a(billingResult: com.android.billingclient.api.a_2) {
        if (billingResult.a == 0) {
            val purchases = mutableListOf<Purchase>()
            val params = r_2.a_2()
                .apply { a = "subs" }
                .a()
            val listener = PurchasesQueryListener(manager, purchases)
            manager.billingClient.e(params, listener)
        } else {
            manager.notifyStatus("", false)
        }
    }

    override fun b() {
        manager.notifyStatus("", false)
    }
}
