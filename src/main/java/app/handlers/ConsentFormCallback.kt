/*
 * When the consent form is dismissed, with or without an error, the dialer activity's consent
 * status is read and its consent form is loaded again.
 */
package app.handlers

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentFormCallback(
    val activity: DialerActivityv2,
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(formError: FormError?) {
        activity.consentInformation.getConsentStatus()
        activity.loadConsentForm()
    }
}
