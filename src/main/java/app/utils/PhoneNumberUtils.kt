package app.utils

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Which phone verification the call status sign-in uses. The number helpers themselves are in
 * app.phone.PhoneNumberUtils.
 */
object PhoneNumberUtils {

    /**
     * True where the app's own server sends the code (SmsVerification, Indian numbers, +91); other
     * countries verify through Firebase phone auth (SmsVerificationFirebase). The SIM's country
     * decides, then the network's.
     */
    @JvmStatic
    fun usesLegacyVerification(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        val country = telephony.simCountryIso?.takeIf { it.isNotBlank() } ?: telephony.networkCountryIso
        return country.equals("in", ignoreCase = true)
    }
}
