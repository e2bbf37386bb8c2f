/*
 * Acknowledges a purchase for the support screen as a suspend function. Each invoke builds the
 * params from the held builder at call time and returns the BillingResult from the billing
 * client's suspending acknowledgePurchase.
 */
package app.ui.callbacks

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import kotlinx.coroutines.CoroutineScope

class ContactSupportPurchaseAck(
    private val support: ContactSupport,
    private val purchaseResult: AcknowledgePurchaseParams.Builder,
) : suspend (CoroutineScope) -> BillingResult {

    override suspend fun invoke(scope: CoroutineScope): BillingResult {
        return support.billingClient.acknowledgePurchase(purchaseResult.build())
    }

}
