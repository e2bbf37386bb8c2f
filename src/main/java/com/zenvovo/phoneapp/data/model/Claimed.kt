/*
 * Describes a claimed reward as Gson maps it from JSON keys, pairing a user and a nested Rewards
 * object with a download count, timestamps and a token; reward defaults to an empty Rewards().
 */
package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

data class Claimed(
    @SerializedName("id") var id: Int? = null,

    @SerializedName("user_id") var userId: Int? = null,

    @SerializedName("reward") var reward: Rewards? = Rewards(),

    @SerializedName("downloads_count") var downloadsCount: Int? = null,

    @SerializedName("datetime") var datetime: Long? = null,

    @SerializedName("expiry_datetime") var expiryDatetime: Long? = null,

    @SerializedName("token") var token: String? = null,
)
