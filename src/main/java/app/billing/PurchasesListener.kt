package app.billing

import com.android.billingclient.api.BillingResult

/**
 * Receives the purchases a purchase flow produced (the billing client's purchases-updated callback,
 * as the app's merged listeners override it: null or untyped purchase lists).
 */
interface PurchasesListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Any>?)
}
