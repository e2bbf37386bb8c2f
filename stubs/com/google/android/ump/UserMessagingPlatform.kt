// Stand-in for Google's User Messaging Platform (com.google.android.ump, not served by Maven Central): here no consent is required and no form is ever available, so loading one fails; only the members the app calls.
package com.google.android.ump

import android.content.Context

/** Where the app gets the device's consent state and its consent form. */
object UserMessagingPlatform {

    private val notRequired = object : ConsentInformation {
        override fun getConsentStatus(): Int = ConsentInformation.ConsentStatus.NOT_REQUIRED
        override fun isConsentFormAvailable(): Boolean = false
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = notRequired

    /** No form is available here: [failureListener] is told so. */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        failureListener.onConsentFormLoadFailure(
            FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built.")
        )
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }
}
