package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/** The emoji and status text a user shows to callers (api/set-call-status, api/get-call-status). */
data class CallStatus(
    @SerializedName("emoji") var emoji: String = "",
    @SerializedName("status") var status: String = "",
    @SerializedName("phone_number") var phoneNumber: String? = null,
)
