package models

import com.android.billingclient.api.ProductDetails

/**
 * One pro package on the packages screen: a Play product (subscription or one-time) with the offer
 * the purchase flow buys. [id] is the product id; [packageId] names it in analytics.
 */
data class JoltPackageItem(
    val id: String,
    val packageId: String,
    val productDetails: ProductDetails,
    val offerToken: String? = null,
    val title: String = productDetails.name,
    val price: String = "",
    var selected: Boolean = false
)
