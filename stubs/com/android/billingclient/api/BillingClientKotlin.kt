// Stands in for com.android.billingclient:billing-ktx (not served): the suspend forms of the real BillingClient calls.
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

/** Acknowledges a purchase on the real client and suspends until Play answers. */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    val deferred = CompletableDeferred<BillingResult>()
    acknowledgePurchase(params) { result -> deferred.complete(result) }
    return deferred.await()
}
