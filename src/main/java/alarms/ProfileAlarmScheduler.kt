/*
 * Schedules one-shot wakeup alarms that broadcast to CallActionReceiver to switch a profile on or
 * off at a wall-clock time given in milliseconds. Both methods take the same steps. Each builds an
 * intent carrying the action and a profile_id extra, cancels any alarm already registered under
 * the same request code, and recreates the PendingIntent. It then registers an exact idle-allowed
 * alarm when that is permitted, and an inexact one otherwise. Start alarms are kept per profile,
 * while all profiles share one deactivation alarm.
 */
package alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.analytics.AppUtils
import app.config.ApiConstants
import app.utils.ActivityUtils
import com.zenvovo.phoneapp.modules.welvitro.receiver.CallActionReceiver
import java.util.Calendar

/**
 * Schedules alarms for activating and deactivating profiles
 * based on their profile ids.
 */
object ProfileAlarmScheduler {

    @JvmStatic
    fun scheduleStart(context: Context, start: Long, profileId: Long) {
        val mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = start
        val myIntent = Intent(context, CallActionReceiver::class.java)
        myIntent.action = ApiConstants.ACTIVATE_CURRENT_PROFILE_ACTION
        myIntent.putExtra("profile_id", profileId)

        // Extras do not count in PendingIntent matching, so the request code carries the profile
        // id: each profile keeps its own start alarm, and scheduling it again replaces only that one.
        val requestCode = ApiConstants.ACTIVATE_CURRENT_PROFILE_ACTION.hashCode() + profileId.toInt()
        // profileId.toInt() keeps only the low 32 bits, and the sum wraps on overflow; profile 7
        // gets the action's hash plus 7, so profiles 7 and 8 get distinct codes.
        var pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling both the scheduled alarm and the PendingIntent token makes the getBroadcast
        // call below create a fresh token rather than reuse the old one.
        alarmManager.cancel(pendingIntent)
        pendingIntent?.cancel()

        // The intent to be used when the alarm is triggered
        pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Without exact-alarm permission, set() lets the system defer delivery, so the profile may
        // switch on later than start.
        when {
            ActivityUtils.canScheduleExactAlarms(context) ->
                ActivityUtils.getAlarmManager(context).setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    mCalendar.timeInMillis, pendingIntent
                )

            else ->
                ActivityUtils.getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, mCalendar.timeInMillis, pendingIntent)
        }
        AppUtils.log("Will start profile automatically at - ${ActivityUtils.formatTime(context, mCalendar.timeInMillis)}")
    }

    @JvmStatic
    fun scheduleCancel(context: Context, end: Long, profileId: Long) {
        val mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = end
        val myIntent = Intent(context, CallActionReceiver::class.java)
        myIntent.action = ApiConstants.DEACTIVATE_PROFILE_ACTION
        myIntent.putExtra("profile_id", profileId)

        // This request code has no profile id, so every end alarm matches the same PendingIntent:
        // a later call replaces the previous end alarm even if it was for another profile, and
        // FLAG_UPDATE_CURRENT overwrites its profile_id extra.
        var pendingIntent = PendingIntent.getBroadcast(
            context,
            ApiConstants.DEACTIVATE_PROFILE_ACTION.hashCode(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        pendingIntent?.cancel()

        // The intent to be used when the alarm is triggered
        pendingIntent = PendingIntent.getBroadcast(
            context,
            ApiConstants.DEACTIVATE_PROFILE_ACTION.hashCode(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        when {
            ActivityUtils.canScheduleExactAlarms(context) ->
                ActivityUtils.getAlarmManager(context).setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    mCalendar.timeInMillis, pendingIntent
                )

            else ->
                ActivityUtils.getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, mCalendar.timeInMillis, pendingIntent)
        }
        AppUtils.log("Will cancel profile at - ${ActivityUtils.formatTime(context, mCalendar.timeInMillis)}")
    }
}
