package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/** A referral reward offered by the server (api/referral/get-rewards/{type}). */
data class Rewards(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("downloads_required") var downloadsRequired: Int? = null,
    @SerializedName("type") var type: String? = null,
)
