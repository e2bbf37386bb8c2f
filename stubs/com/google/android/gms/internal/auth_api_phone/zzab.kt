// Stand-in for the SMS Retriever API (play-services-auth-api-phone, not served on the registry here): the library's internal client class that the app builds directly.
package com.google.android.gms.internal.auth_api_phone

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetrieverClient

class zzab(context: Context) : SmsRetrieverClient(context)
