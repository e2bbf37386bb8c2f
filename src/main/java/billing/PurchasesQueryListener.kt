package billing

import android.os.Handler
import android.os.Looper
import app.backup.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Collects the purchases a query found into [purchases] and hands them to [manager] on the main
 * thread: Play Billing answers on its own thread, and the manager's callers act on the screen.
 */
class PurchasesQueryListener(
    private val manager: BillingManager,
    private val purchases: MutableList<Purchase>
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        Handler(Looper.getMainLooper()).post {
            if (billingResult.responseCode == 0) {
                purchases.addAll(purchaseList)
                manager.handlePurchases(purchases)
            } else {
                manager.notifyStatus("", false)
            }
        }
    }
}
