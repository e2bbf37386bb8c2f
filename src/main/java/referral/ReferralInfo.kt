package referral

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the app's server knows it (api/get-user-info, api/referral/get-user,
 * api/register-app-user): referral code, download count and the referrer, if any.
 */
data class ReferralInfo(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("picture") var picture: String? = null,
    @SerializedName("referral_code") var referralCode: String? = null,
    @SerializedName("downloads_count") var downloadsCount: Int? = null,
    @SerializedName("token") var token: String? = null,
    @SerializedName("referrer") var referrer: ReferralInfo? = null,
)
