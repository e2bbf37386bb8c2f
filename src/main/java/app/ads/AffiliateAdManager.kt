package app.ads

import app.callbacks4.AffiliateAdDao
import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Hands out the app's own ads cached by DailyRefreshAffiliateAds: none when ads are off (pro),
 * only the ones not yet expired, one after the other.
 */
class AffiliateAdManager(
    private val preference: JoltPreference,
    private val affiliateAdDao: AffiliateAdDao,
) {
    private var next = 0

    /** The cached ads still valid now; empty when ads are not shown. */
    suspend fun getAds(now: Long = System.currentTimeMillis()): List<AffiliateAd> {
        if (!preference.isAdsEnabled()) return emptyList()
        val all: List<AffiliateAd> = affiliateAdDao.getAll()
        return all.filter { !isExpired(it, now) }
    }

    /** The next ad to show, in turn, or null when there is none. */
    suspend fun nextAd(): AffiliateAd? {
        val ads = getAds()
        if (ads.isEmpty()) return null
        return ads[next++ % ads.size]
    }

    companion object {
        /** An ad whose expiry date ("yyyy-MM-dd HH:mm:ss", in its time zone) has passed. */
        @JvmStatic
        fun isExpired(ad: AffiliateAd, now: Long = System.currentTimeMillis()): Boolean {
            val date = ad.expiryDate?.date ?: return false
            return try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                format.timeZone = ad.expiryDate?.timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
                val end = format.parse(date.substringBefore('.'))?.time ?: return false
                end < now
            } catch (e: Exception) {
                false
            }
        }
    }
}
