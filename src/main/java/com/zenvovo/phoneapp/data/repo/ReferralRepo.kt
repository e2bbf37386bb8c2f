/*
 * Wraps the referral server API so that every call returns an ApiResponse instead of throwing. Any
 * exception is printed and replaced by a response whose status is false and whose message is a
 * generic error. Request bodies for claiming, registration and download tracking are built here as
 * maps. Registration and download tracking fail early with "No user signed in!" when the token is
 * empty, without contacting the server. Callers should check status before relying on other fields
 * of the result.
 */
package com.zenvovo.phoneapp.data.repo

import com.zenvovo.phoneapp.data.model.ApiResponse
import com.zenvovo.phoneapp.data.model.Claimed
import com.zenvovo.phoneapp.data.model.Rewards
import com.zenvovo.phoneapp.data.remote.JoltServerApiService
import referral.ReferralInfo

class ReferralRepo(private val apiService: JoltServerApiService) {

    suspend fun getUserInfo(uid: Int, idToken: String): ApiResponse<ReferralInfo> {
        return try {
            apiService.getUserInfo(uid, idToken)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            // The fallback uses ApiResponse's no-argument constructor, so only status and message
            // are set and every other field keeps its default.
            ApiResponse<ReferralInfo>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun getRewards(idToken: String): ApiResponse<List<Rewards>> {
        return try {
            apiService.getRewards(idToken)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            ApiResponse<List<Rewards>>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun getClaimed(uid: Int, idToken: String): ApiResponse<List<Claimed>> {
        return try {
            apiService.getClaimed(uid, idToken)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            ApiResponse<List<Claimed>>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun claimRewards(uid: Int, rid: Int, idToken: String): ApiResponse<Claimed> {
        return try {
            // The ids travel as Int values under fixed keys; for example, uid 7 and rid 3 give
            // {user_id=7, reward_id=3}.
            val map: MutableMap<String, Int> = mutableMapOf()
            map["user_id"] = uid
            map["reward_id"] = rid
            apiService.claimRewards(map, idToken)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            ApiResponse<Claimed>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun getUserByReferralCode(idToken: String): ApiResponse<ReferralInfo> {
        return try {
            // Unlike getUserInfo and getClaimed, no uid is passed here, only the token.
            apiService.getUserByReferralCode(idToken)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            ApiResponse<ReferralInfo>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun registerAppUser(
        token: String,
        email: String,
        name: String,
        photoUrl: String
    ): ApiResponse<ReferralInfo> {
        // This check runs before the try, so no request is made. Its message differs from the
        // catch-all one, which lets a caller tell a missing sign-in apart from a failed call.
        if (token.isEmpty()) return ApiResponse<ReferralInfo>().apply {
            status = false
            message = "No user signed in!"
        }
        return try {
            val map: MutableMap<String, String> = mutableMapOf()
            // Unlike the other calls, the token is sent inside the request body under
            // google_id_token rather than as a separate argument.
            map["google_id_token"] = token
            map["email"] = email
            map["name"] = name
            map["picture"] = photoUrl
            apiService.registerAppUser(map)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            ApiResponse<ReferralInfo>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun trackDownload(
        token: String,
        email: String,
        name: String,
        photoUrl: String,
        referralCode: String,
        installTime: Long,
        clickTime: Long
    ): ApiResponse<Claimed> {
        if (token.isEmpty()) return ApiResponse<Claimed>().apply {
            status = false
            message = "No user signed in!"
        }
        return try {
            // Every value in this map is a String, so numbers are sent as decimal text; for
            // example, clickTime 1500 becomes "1500".
            val map: MutableMap<String, String> = mutableMapOf()
            map["google_id_token"] = token
            map["email"] = email
            map["name"] = name
            map["picture"] = photoUrl
            // The string template turns the code into a plain copy of itself; an empty code is
            // still sent as an empty value rather than left out.
            map["referral_code"] = "$referralCode"
            map["click_time"] = "$clickTime"
            map["install_time"] = "$installTime"
            apiService.trackDownload(map)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
            ApiResponse<Claimed>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

}
