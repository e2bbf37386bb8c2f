package platform

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/** Receives the purchases that a [PlayBillingClient.queryPurchases] query found. */
interface PurchasesListener {
    fun onPurchasesResult(billingResult: BillingResult, purchases: List<*>)
}

/** Purchase query: `PurchasesQuery.Builder().apply { productType = "subs" }.build()`. */
object PurchasesQuery {
    class Builder {
        /** "subs" or "inapp". */
        var productType: String? = null

        fun build(): QueryPurchasesParams {
            val type = productType ?: throw IllegalArgumentException("Product type must be set")
            return QueryPurchasesParams.newBuilder().setProductType(type).build()
        }
    }
}

/**
 * The app's billing client: the real Play Billing client, with the purchase queries in the forms
 * the screens call. Every call goes to [client].
 */
class PlayBillingClient(val client: BillingClient) : BillingClient() {

    /** Queries the owned purchases of params' type; the listener gets the list (empty on failure). */
    fun queryPurchases(params: QueryPurchasesParams, listener: PurchasesListener) {
        client.queryPurchasesAsync(params) { result, purchases -> listener.onPurchasesResult(result, purchases) }
    }

    /** Same query, answered as a purchase update. */
    fun queryPurchases(params: QueryPurchasesParams, listener: PurchasesUpdatedListener) {
        client.queryPurchasesAsync(params) { result, purchases -> listener.onPurchasesUpdated(result, purchases) }
    }

    fun fetchPurchases(params: QueryPurchasesParams, listener: PurchasesListener) = queryPurchases(params, listener)

    /** The product-details form of the query (the subscriptions screen's store query). */
    fun queryPurchases(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        client.queryProductDetailsAsync(params, listener)

    fun queryPurchases(params: QueryPurchasesParams, listener: (BillingResult, List<Purchase>) -> Unit) {
        client.queryPurchasesAsync(params) { result, purchases -> listener(result, purchases) }
    }

    override fun getConnectionState(): Int = client.connectionState
    override fun isFeatureSupported(feature: String): BillingResult = client.isFeatureSupported(feature)
    override fun launchBillingFlow(activity: android.app.Activity, params: BillingFlowParams): BillingResult =
        client.launchBillingFlow(activity, params)
    override fun showAlternativeBillingOnlyInformationDialog(
        activity: android.app.Activity,
        listener: AlternativeBillingOnlyInformationDialogListener
    ): BillingResult = client.showAlternativeBillingOnlyInformationDialog(activity, listener)
    override fun showExternalOfferInformationDialog(
        activity: android.app.Activity,
        listener: ExternalOfferInformationDialogListener
    ): BillingResult = client.showExternalOfferInformationDialog(activity, listener)
    override fun showInAppMessages(
        activity: android.app.Activity,
        params: InAppMessageParams,
        listener: InAppMessageResponseListener
    ): BillingResult = client.showInAppMessages(activity, params, listener)
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        client.acknowledgePurchase(params, listener)
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = client.consumeAsync(params, listener)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        client.createAlternativeBillingOnlyReportingDetailsAsync(listener)
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        client.createExternalOfferReportingDetailsAsync(listener)
    override fun endConnection() = client.endConnection()
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        client.getBillingConfigAsync(params, listener)
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        client.isAlternativeBillingOnlyAvailableAsync(listener)
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        client.isExternalOfferAvailableAsync(listener)
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        client.queryProductDetailsAsync(params, listener)
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        client.queryPurchasesAsync(params, listener)
    override fun startConnection(listener: BillingClientStateListener) = client.startConnection(listener)
    override fun isReady(): Boolean = client.isReady

    companion object {
        /** A real client for [context] that reports purchase updates to [listener]. */
        @JvmStatic
        fun create(context: android.content.Context, listener: PurchasesUpdatedListener): PlayBillingClient =
            PlayBillingClient(
                BillingClient.newBuilder(context)
                    .setListener(listener)
                    .enablePendingPurchases(
                        com.android.billingclient.api.PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                    )
                    .build()
            )
    }
}
