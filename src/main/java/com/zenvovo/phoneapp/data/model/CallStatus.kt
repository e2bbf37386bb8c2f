package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/** The status text and emoji a user shows to callers (api/set-call-status, api/get-call-status). */
data class CallStatus(
    @SerializedName("status") var status: String = "",
    @SerializedName("emoji") var emoji: String = "",
    @SerializedName("phone_number") var phoneNumber: String? = null,
)
