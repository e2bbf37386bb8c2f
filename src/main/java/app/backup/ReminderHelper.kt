/*
 * Schedules each note's reminder as a wake-up AlarmManager broadcast to AlarmReceiver carrying the
 * note id. setReminder creates or updates the note's PendingIntent and sets the alarm;
 * cancelReminder finds that same PendingIntent and cancels both it and the alarm.
 */
package app.backup

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zenvovo.phoneapp.background.AlarmReceiver

/** Sets and cancels the AlarmManager alarm that fires [AlarmReceiver] when a note's reminder is due. */
class ReminderHelper(val context: Context) {

    private val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun pendingIntent(noteId: Long, flags: Int): PendingIntent? {
        val intent = Intent(context, AlarmReceiver::class.java)
            .setAction(AlarmReceiver.ACTION_NOTE_REMINDER)
            .putExtra(AlarmReceiver.EXTRA_NOTE_ID, noteId)
        // The note id, cut to an Int, is the request code, so each note has its own PendingIntent
        // and setting it again replaces the earlier one.
        return PendingIntent.getBroadcast(context, noteId.toInt(), intent, flags or PendingIntent.FLAG_IMMUTABLE)
    }

    /** Sets the reminder of note [noteId] for [timeMillis]; a time already past sets nothing. */
    fun setReminder(noteId: Long, timeMillis: Long): Boolean {
        if (timeMillis <= System.currentTimeMillis()) return false
        val operation = pendingIntent(noteId, PendingIntent.FLAG_UPDATE_CURRENT) ?: return false
        val manager = alarmManager
        // On Android 12 and later, without exact-alarm permission, an inexact alarm is set and may
        // fire after timeMillis.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, operation)
        } else {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, operation)
        }
        return true
    }

    fun cancelReminder(noteId: Long) {
        // FLAG_NO_CREATE returns null when no reminder was set for the note, so nothing is
        // cancelled.
        val operation = pendingIntent(noteId, PendingIntent.FLAG_NO_CREATE) ?: return
        alarmManager.cancel(operation)
        operation.cancel()
    }
}
