/*
 * Wraps the server's OTP send and verify calls, passing the phone number and country code as a map
 * of strings. Any thrown exception becomes an ApiResponse with status false and a fixed message,
 * so callers always get a response object back and never an exception.
 */
package com.zenvovo.phoneapp.data.repo

import com.zenvovo.phoneapp.data.model.ApiResponse
import com.zenvovo.phoneapp.data.model.CallStatusToken
import com.zenvovo.phoneapp.data.remote.JoltServerApiService
import app.verification.tasks.AppSignatureHelper

class SMSRepo(
    private val apiService: JoltServerApiService,
    private val appSignatureHelper: AppSignatureHelper
) {

    suspend fun sendOtp(phoneNumber: String, countryCode: Int): ApiResponse<Any?> {
        return try {
            // Only the first app signature is sent as the hash. An empty signature list throws
            // here and ends in the failure response below.
            val appToken = appSignatureHelper.getAppSignatures()[0]
            apiService.sendOtp(
                mapOf(
                    "phone_number" to phoneNumber,
                    "country_code" to countryCode.toString(),
                    "hash" to appToken
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<ApiResponse<Any?>>(e).exceptionOrNull()?.printStackTrace()
            ApiResponse<Any?>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }

    suspend fun verifyOtp(
        phoneNumber: String,
        countryCode: Int,
        otp: String = "",
        idToken: String =""
    ): ApiResponse<CallStatusToken?> {
        // Both the otp and id_token keys are always sent, even when the caller supplies only one
        // of them.
        return try {
            apiService.verifyOtp(
                mapOf(
                    "phone_number" to phoneNumber,
                    "country_code" to countryCode.toString(),
                    "otp" to otp,
                    "id_token" to idToken
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<ApiResponse<CallStatusToken?>>(e).exceptionOrNull()?.printStackTrace()
            ApiResponse<CallStatusToken?>().apply {
                status = false
                message = "Something went wrong!"
            }
        }
    }
}
