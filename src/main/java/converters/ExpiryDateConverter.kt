package converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.model.ExpiryDate

/** Stores an AffiliateAd's [ExpiryDate] as JSON text in the `expiryDate` column. */
class ExpiryDateConverter {
    @JvmField
    val gson = Gson()

    @TypeConverter
    fun fromExpiryDate(value: ExpiryDate?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toExpiryDate(value: String?): ExpiryDate? = value?.let { gson.fromJson(it, ExpiryDate::class.java) }
}
