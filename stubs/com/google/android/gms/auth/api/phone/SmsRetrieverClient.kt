// Stand-in for the SMS Retriever API (play-services-auth-api-phone, not served on the registry here): the client the app starts the retriever with.
package com.google.android.gms.auth.api.phone

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

abstract class SmsRetrieverClient(protected val context: Context) {
    /** Starts listening for one verification SMS; here it always starts. */
    open fun startSmsRetriever(): Task<Void?> = Tasks.forResult(null)
}
