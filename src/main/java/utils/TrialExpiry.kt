@file:JvmName("TrialExpiry")

package utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.background.RebootReceiver

/**
 * Keeps a trial's end in force: before [endsOn] an alarm is set for that moment (it reaches
 * RebootReceiver with [expiryKey] as its action, which checks again); from [endsOn] on the expiry
 * is recorded under [expiryKey] ("TRIAL_EXPIRED", "ADS_FREE_EXPIRED") in the default preferences.
 */
fun handleExpiry(endsOn: Long, context: Context, expiryKey: String) {
    val now = System.currentTimeMillis()
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    if (endsOn <= now) {
        prefs.edit().putBoolean(expiryKey, true).apply()
        return
    }
    prefs.edit().putBoolean(expiryKey, false).apply()
    val intent = Intent(context, RebootReceiver::class.java).setAction(expiryKey)
    val pending = PendingIntent.getBroadcast(
        context, expiryKey.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarms.set(AlarmManager.RTC, endsOn, pending)
}

/** Whether the expiry recorded under [expiryKey] has passed. */
fun isExpired(context: Context, expiryKey: String): Boolean =
    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(expiryKey, false)
