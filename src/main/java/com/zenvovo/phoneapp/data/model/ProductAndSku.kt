package com.zenvovo.phoneapp.data.model

import com.android.billingclient.api.ProductDetails

/**
 * One row of the subscriptions screen: an owned purchase and the store's details of its product
 * (null when the store did not list the product; the row then shows the default pro title).
 */
data class ProductAndSku(
    val purchase: JoltPurchase,
    val skuDetails: ProductDetails?,
)
