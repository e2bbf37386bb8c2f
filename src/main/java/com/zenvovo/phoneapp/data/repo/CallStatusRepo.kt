/*
 * Sends call-status requests for a phone number to the server API to set a status with its emoji,
 * fetch it, or clear it. Each method builds a map with fixed keys, passes it to the service and
 * returns its response. If anything throws, the stack trace is printed and a response with status
 * false and a generic message is returned instead of rethrowing. The token goes with set and clear
 * but not with get.
 */
package com.zenvovo.phoneapp.data.repo

import com.zenvovo.phoneapp.data.model.ApiResponse
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.data.remote.JoltServerApiService

class CallStatusRepo(private val apiService: JoltServerApiService) {

    suspend fun setCallStatus(number: String, callStatus: CallStatus, callStatusToken: String): ApiResponse<CallStatus?> {
        try {
            // linkedMapOf keeps the keys in the order added.
            val params = linkedMapOf(
                Pair("phone_number", number),
                Pair("status", callStatus.status),
                Pair("emoji", callStatus.emoji),
                Pair("call_status_token", callStatusToken)
            )
            return apiService.setCallStatus(params)
        } catch (e: Exception) {
            e.printStackTrace()
            // The Result wraps the same exception, so its trace prints a second time.
            Result.failure<Any>(e).exceptionOrNull()?.printStackTrace()
        }
        // Reached only when building the params or the API call threw.
        return ApiResponse<CallStatus?>().apply {
            status = false
            message = "Something went wrong!"
        }
    }

    suspend fun getCallStatus(number: String): ApiResponse<CallStatus?> {
        try {
            val params = linkedMapOf(
                Pair("phone_number", number)
            )
            return apiService.getCallStatus(params)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Any>(e).exceptionOrNull()?.printStackTrace()
        }
        return ApiResponse<CallStatus?>().apply {
            status = false
            message = "Something went wrong!"
        }
    }

    suspend fun clearCallStatus(number: String, callStatusToken: String): ApiResponse<Any> {
        try {
            val params = linkedMapOf(
                Pair("phone_number", number),
                Pair("call_status_token", callStatusToken)
            )
            return apiService.clearCallStatus(params)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Any>(e).exceptionOrNull()?.printStackTrace()
        }
        return ApiResponse<Any>().apply {
            status = false
            message = "Something went wrong!"
        }
    }

}
