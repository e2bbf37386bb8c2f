// Stand-in for the SMS Retriever API (play-services-auth-api-phone, not served on the registry here): only the members the app calls; starting the retriever succeeds and nothing is delivered unless a broadcast is sent to the app.
package com.google.android.gms.auth.api.phone

import android.content.Context

object SmsRetriever {
    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
    const val EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS"

    @JvmStatic
    fun getClient(context: Context): SmsRetrieverClient =
        com.google.android.gms.internal.auth_api_phone.zzab(context)
}
