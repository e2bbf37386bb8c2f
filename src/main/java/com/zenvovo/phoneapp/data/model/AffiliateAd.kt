package com.zenvovo.phoneapp.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * An ad of the app's own (api/getAds), cached in the `AffiliateAd` table (DhunDb version 5 on).
 * The no-argument form is the placeholder row that lists put between their items.
 */
@Entity(tableName = "AffiliateAd")
data class AffiliateAd(
    @SerializedName("type") var type: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("media") var media: String? = null,
    @SerializedName("redirect_link") var redirectLink: String? = null,
    @SerializedName("expiry_date") var expiryDate: ExpiryDate? = null,
    @PrimaryKey @SerializedName("id") var id: String? = null,
)
