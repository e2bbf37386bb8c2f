package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/** What api/verify-otp answers: the token that later call-status writes must carry. */
data class CallStatusToken(
    @SerializedName("call_status_token") var token: String? = null,
)
