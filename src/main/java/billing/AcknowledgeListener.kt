package billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

/** Play Billing's acknowledgement callback, under the name the app's dispatchers implement. */
interface AcknowledgeListener : AcknowledgePurchaseResponseListener {
    fun onAcknowledged(billingResult: BillingResult)

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) = onAcknowledged(billingResult)
}
