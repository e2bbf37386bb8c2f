package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/** When an AffiliateAd stops being shown; stored as JSON by ExpiryDateConverter. */
data class ExpiryDate(
    @SerializedName("date") var date: String? = null,
    @SerializedName("timezone") var timezone: String? = null,
)
