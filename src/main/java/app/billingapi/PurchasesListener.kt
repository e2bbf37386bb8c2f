package app.billingapi

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** Receives the purchases a purchase flow or query produced. */
interface PurchasesListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>)
}
