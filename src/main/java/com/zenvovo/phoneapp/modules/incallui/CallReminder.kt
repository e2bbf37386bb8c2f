/*
 * Posts a one-off call-back reminder for a number and needs nothing from the call list. post makes
 * sure the channel exists, builds a dial intent for the number, and posts an auto-cancelling
 * notification keyed by NOTIFICATION_TAG and the number's hash. A second reminder for the same
 * number replaces the first, while different numbers each get their own.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zenvovo.phoneapp.R

/**
 * "Remind me" on an answer screen: once the call is rejected, a notification reminds the user to
 * call the number back; tapping it opens the dialer with the number filled in.
 */
object CallReminder {

    const val CHANNEL_ID = "call_back_reminders"

    @JvmStatic
    fun post(context: Context, number: String?) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not duplicate it, so this runs on every
            // post.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.call_reminder_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val shown = if (number.isNullOrEmpty()) "" else number
        // With no number the dialer opens empty rather than with a tel: URI.
        val dial = Intent(Intent.ACTION_DIAL, if (shown.isEmpty()) null else Uri.fromParts("tel", shown, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The number's hash as request code gives each number its own PendingIntent, so a later
        // reminder does not overwrite an earlier one's intent.
        val tap = PendingIntent.getActivity(
            context, shown.hashCode(), dial, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_call_earpiece)
            .setContentTitle(context.getString(R.string.call_reminder_title, shown))
            .setContentText(context.getString(R.string.call_reminder_text))
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        try {
            // Tag plus hash forms the notification's key, the same pair that makes repeats for one
            // number replace each other.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, shown.hashCode(), notification)
        } catch (e: SecurityException) {
            // No permission to post notifications: the reminder is dropped.
            e.printStackTrace()
        }
    }

    const val NOTIFICATION_TAG = "call_back_reminder"
}
