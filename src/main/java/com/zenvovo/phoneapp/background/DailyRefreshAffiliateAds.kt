package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zenvovo.phoneapp.data.repo.AffiliateAdRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import coroutines.IoDispatcherHolder
import kotlinx.coroutines.withContext

/**
 * Refreshes the cached ads of the app's own (the `AffiliateAd` table) from the server once a day
 * (BackupWorkScheduler.scheduleDaily): the old ones are replaced by the server's list. With ads off
 * (pro), the cache is only cleared. A failed request keeps the old ads and asks WorkManager to retry.
 */
class DailyRefreshAffiliateAds(
    context: Context,
    params: WorkerParameters,
    private val affiliateAdRepo: AffiliateAdRepo,
    private val preference: JoltPreference,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(IoDispatcherHolder.io) {
        try {
            if (!preference.isAdsEnabled()) {
                affiliateAdRepo.clearOldAds()
                return@withContext Result.success()
            }
            val response = affiliateAdRepo.getNewAds()
            if (!response.status) return@withContext Result.retry()
            affiliateAdRepo.clearOldAds()
            affiliateAdRepo.addAffiliateAds(response.data.orEmpty())
            preference.prefs.edit().putLong(KEY_LAST_REFRESH, System.currentTimeMillis())
                .putInt(KEY_AD_COUNT, response.data.orEmpty().size).apply()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.retry()
        }
    }

    companion object {
        const val KEY_LAST_REFRESH = "ads_last_refreshed_at"

        /** How many ads are cached; the recents list leaves slots for them (CallListObserver). */
        const val KEY_AD_COUNT = "no_of_affiliate_ads"
    }
}
