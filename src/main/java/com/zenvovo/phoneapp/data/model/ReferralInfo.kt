package com.zenvovo.phoneapp.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The referral found in the install referrer on first launch: the referral code, and the install
 * and referrer-click times (seconds) that the reward claim sends to the server. Stored as JSON
 * under the "REFERRAL_INFO" preference.
 */
@Keep
data class ReferralInfo(
    @SerializedName("code") val code: String,
    @SerializedName("install_time") val installTime: Long,
    @SerializedName("click_time") val clickTime: Long,
)
