package com.zenvovo.phoneapp.modules.dialer.services

import android.telecom.Call
import app.callscreen.CallScreenManager
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig

/** The call services' name for [CallScreenManager.getCallConfig]. */
suspend fun CallScreenManager.getCallScreenConfig(call: Call?): CallScreenConfig? = getCallConfig(call)

/** The call services' name for [CallScreenManager.configCache]: the configs looked up per number. */
val CallScreenManager.callConfigCache: HashMap<String, CallScreenConfig>
    get() = configCache

/** The contact's display name, as the call services read it. */
fun ContactInfo.getName(): String = name

/** The contact's first number, as the call services read it. */
fun ContactInfo.getNumber(): String? = number

/** The contact's first number, under the call services' other name. */
val ContactInfo.phoneNumber: String?
    get() = number
