package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope every JoltServerApiService call answers with: {"status": bool, "message": str,
 * "data": ...}. The repositories build one with status false when a call throws.
 */
class ApiResponse<T> {
    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: T? = null

    /** Whether the server answered the call with status true. */
    val isSuccessful: Boolean get() = status
}
