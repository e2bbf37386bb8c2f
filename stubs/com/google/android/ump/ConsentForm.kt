// Stand-in for Google's User Messaging Platform (com.google.android.ump, not served by Maven Central): a consent form; only the members the app calls.
package com.google.android.ump

import android.app.Activity

/** A consent form that can be shown over an activity. */
interface ConsentForm {
    fun show(activity: Activity, onConsentFormDismissedListener: OnConsentFormDismissedListener)

    /** Told when the form was closed; [formError] is null when it closed normally. */
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
