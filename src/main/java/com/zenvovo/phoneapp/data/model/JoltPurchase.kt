package com.zenvovo.phoneapp.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A Play purchase as its original JSON gives it (`Purchase.originalJson`): the product bought,
 * when, its token and its state.
 */
@Keep
data class JoltPurchase(
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("purchaseTime") val purchaseTime: Long? = null,
    @SerializedName("purchaseState") val purchaseState: Int? = null,
    @SerializedName("purchaseToken") val purchaseToken: String? = null,
    @SerializedName("autoRenewing") val autoRenewing: Boolean? = null,
    @SerializedName("acknowledged") val acknowledged: Boolean? = null,
)
