package callservice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import prefs.CallPreferences

/**
 * Auto redial (Settings, Configuration, "Auto redial"): an outgoing call that ends unanswered (never
 * active, and not ended by the user) is placed again to the same number on the same SIM after the
 * "Redial after" seconds, until the "Stop redialling" rule is met: one or two minutes after the
 * first try, or never; an answered call or one the user ends is not redialled, which ends it too.
 */
object AutoRedial {

    /** The number being redialled and the time (elapsed realtime) of its first try; null between redials and once the switch is turned off. */
    internal var series: Pair<String, Long>? = null

    /** Telecom removed [call]: redials it when it is an outgoing call that went unanswered. */
    @JvmStatic
    fun onCallRemoved(context: Context, call: Call) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !CallPreferences.isAutoRedialEnabled(context)) {
            series = null
            return
        }
        val details = call.details
        val number = details.handle?.schemeSpecificPart
        if (details.callDirection != Call.Details.DIRECTION_OUTGOING || number.isNullOrEmpty()) return
        val now = SystemClock.elapsedRealtime()
        val firstTry = series?.takeIf { it.first == number }?.second
            ?: (now - (System.currentTimeMillis() - details.creationTimeMillis).coerceAtLeast(0))
        if (series?.first == number) series = null
        val cause = details.disconnectCause?.code
        if (details.connectTimeMillis > 0 || cause == DisconnectCause.LOCAL || cause == DisconnectCause.CANCELED) return

        val delay = CallPreferences.formatAutoRedialDelay(context, CallPreferences.getDefaultDialAfter(context)).toLong() * 1000
        val minutes = when (CallPreferences.getDefaultStopAfter(context)) {
            context.getString(R.string.stop_never), context.getString(R.string.stop_until_true) -> null
            context.getString(R.string.stop_minutes_two) -> 2
            else -> 1
        }
        if (minutes != null && now + delay - firstTry >= minutes * 60_000L) return
        val tries = number to firstTry
        series = tries
        val app = context.applicationContext
        val account = details.accountHandle
        // Placed only while the switch is on, the series is the same and no call is in progress; otherwise the series ends.
        Handler(Looper.getMainLooper()).postDelayed({
            if (series !== tries) return@postDelayed
            if (CallPreferences.isAutoRedialEnabled(app) && CallManager.getInstance().inCallState == CallManager.CallStateChange.NO_CALLS) {
                placeCall(app, number, account)
            } else series = null
        }, delay)
    }

    /** Places the call as the dialer does: through telecom, on [account]. */
    private fun placeCall(context: Context, number: String, account: PhoneAccountHandle?) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) return
        val extras = Bundle()
        if (account != null) extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account)
        try {
            context.getSystemService(TelecomManager::class.java)?.placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), extras)
        } catch (e: SecurityException) {
            Log.w("AutoRedial", "placeCall refused", e)
        }
    }
}
