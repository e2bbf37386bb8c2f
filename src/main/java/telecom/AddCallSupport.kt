package telecom

import android.content.Context
import android.content.pm.PackageManager
import android.telecom.TelecomManager

/**
 * Whether this app may act as the phone's dialer: it must be the default dialer (which gives it
 * the call log and call actions) on a device that has telephony.
 */
object AddCallSupport {

    @JvmStatic
    fun isSupported(context: Context): Boolean {
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false
        return telecom.defaultDialerPackage == context.packageName
    }

    /** Adding a call also needs a device that can place calls. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && isSupported(context)
}
