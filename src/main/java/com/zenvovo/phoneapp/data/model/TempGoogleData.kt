package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in Google account that the referral claim sends to the server (track-download),
 * stored as JSON under the "TEMP_GOOGLE_DATA" preference.
 */
data class TempGoogleData(
    @SerializedName("id_token") var idToken: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("picture") var picture: String? = null,
)
