package app.handlers

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class ConsentFormCallback(
    val activity: DialerActivityv2,
) : l8.b_2.a_2 {

    /**
     * Reads the current consent status, then loads the consent form.
     */
    override fun a() {
        activity.consentInformation.getConsentStatus()
        activity.loadConsentForm()
    }
}
