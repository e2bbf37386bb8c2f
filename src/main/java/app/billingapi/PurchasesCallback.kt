package app.billingapi

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/** Play Billing's purchase-update listener; a null list arrives as an empty one. */
interface PurchasesCallback : PurchasesUpdatedListener {
    fun onPurchasesReceived(billingResult: BillingResult, purchases: List<Purchase>)

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) =
        onPurchasesReceived(billingResult, purchases ?: emptyList())
}
