/*
 * Wraps two server calls, the changelog fetch and the app integrity check, and catches any
 * Exception from either instead of rethrowing it.
 */
package com.zenvovo.phoneapp.data.repo

import com.zenvovo.phoneapp.data.model.ApiResponse
import com.zenvovo.phoneapp.data.model.ChangeLog
import com.zenvovo.phoneapp.data.remote.JoltServerApiService
import app.config.ApiConstants
import integrity.IntegrityResponseData
import java.util.LinkedHashMap

class AppWebserviceRepo(
    private val apiService: JoltServerApiService
) {
    suspend fun getChangeLog(): List<ChangeLog> {
        return try {
            apiService.getChangeLog(ApiConstants.CHANGELOG_URL)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<List<ChangeLog>>(e)
            // An empty list stands for failure and for a changelog with no entries alike, so
            // callers cannot tell the two apart.
            emptyList()
        }
    }

    suspend fun verifyAppIntegrity(
        token: String
    ): com.zenvovo.phoneapp.data.model.ApiResponse<IntegrityResponseData> {
        return try {
            // The token goes to the API as a one-entry map under the key "token".
            val body = LinkedHashMap<String, String>()
            body["token"] = token
            apiService.verifyAppIntegrity(body)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<ApiResponse<IntegrityResponseData>>(e).exceptionOrNull()?.printStackTrace()
            // On failure the caller gets status false and a fixed message in place of integrity
            // data.
            com.zenvovo.phoneapp.data.model.ApiResponse<IntegrityResponseData>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }
}
