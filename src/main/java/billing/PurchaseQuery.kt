package billing

import com.android.billingclient.api.QueryProductDetailsParams

/**
 * The store query of the subscriptions screen: the products on sale whose details are wanted,
 * `PurchaseQuery.Builder().setProductType(products).build()`, built into the Play Billing
 * product-details query ([platform.PlayBillingClient.queryPurchases] answers it).
 */
object PurchaseQuery {
    class Builder {
        private var products: List<QueryProductDetailsParams.Product> = emptyList()

        /** The products (each with its id and type, "subs" or "inapp") to read. */
        fun setProductType(products: List<QueryProductDetailsParams.Product>): Builder = apply { this.products = products }

        fun build(): QueryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
    }
}
