/*
 * Fetches ads from the server API and saves or clears them through a local DAO. Fetch failures
 * come back as a failed response object instead of being thrown.
 */
package com.zenvovo.phoneapp.data.repo

import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.data.model.ApiResponse
import com.zenvovo.phoneapp.data.remote.JoltServerApiService
import app.callbacks4.AffiliateAdDao

class AffiliateAdRepo(
    private val apiService: JoltServerApiService,
    private val affiliateAdDao: AffiliateAdDao
) {
    suspend fun getNewAds(): com.zenvovo.phoneapp.data.model.ApiResponse<List<AffiliateAd>> {
        return try {
            apiService.getAds()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<List<AffiliateAd>>(e).exceptionOrNull()?.printStackTrace()
            // Any Exception gives a response with status false and a fixed message, so callers
            // check status instead of catching.
            com.zenvovo.phoneapp.data.model.ApiResponse<List<AffiliateAd>>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun addAffiliateAds(affiliateAds: List<AffiliateAd>) {
        affiliateAdDao?.insertAll(affiliateAds)
    }

    suspend fun clearOldAds() = affiliateAdDao?.deleteAll()
}
