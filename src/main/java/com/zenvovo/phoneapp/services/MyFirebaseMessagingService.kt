/*
 * Turns each incoming push data payload into a system notification, and logs the token and
 * re-registers it when the messaging token changes. onMessageReceived reads title and message from
 * the data map and makes sure the notification channel exists. It then picks the target screen
 * from the title, wraps it in an immutable PendingIntent keyed by a per-message id, and posts the
 * notification under that same id. notificationUtil is lateinit, so it must be assigned before
 * either callback runs, since both use it.
 */
package com.zenvovo.phoneapp.services

import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage

import messaging.BaseMessagingService

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity

import kotlin.text.contains

import app.analytics.AppUtils

import app.ui.NotificationUtil
import com.zenvovo.phoneapp.R

class MyFirebaseMessagingService : BaseMessagingService() {
    lateinit var notificationUtil : NotificationUtil
    override fun onMessageReceived(message: RemoteMessage) {
        val messageBody = message.getData()
        AppUtils.log("MyFirebaseMessagingService Message : ${message.getData()}")
        // The id is both the PendingIntent request code and the notification id, so each message
        // gets its own notification rather than replacing the previous one; it is the low 32 bits
        // of the current epoch millis plus a random offset from 0 to 1000, both ends included.
        val id = System.currentTimeMillis().toInt() + (0..1000).random()
        // A missing title falls back to a fixed label, while a missing body key leaves message
        // null; from here on the local name hides the RemoteMessage parameter.
        val title = messageBody["title"] ?: "New Notification"
        val message = messageBody["message"]

        // The builder below uses the same channel id string, so the two must stay in step.
        notificationUtil.createNotificationChannel(
            "Jolt Notifications",
            "Notifications from Jolt team"
        )

        // A title that contains (ignoring case) "joined" opens the referral screen. Every other title
        // opens the dialer.
        val notificationIntent = if (title.contains("joined", true)) {
            // NEW_TASK is set because the activity is started from a service rather than from
            // another activity.
            Intent(this, ReferralActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        } else {
            Intent(this, DialerActivityv2::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        }

        // Using id as the request code keeps each message's PendingIntent distinct; FLAG_IMMUTABLE
        // is required for PendingIntents on apps targeting Android 12 and above.
        val pendingIntent = PendingIntent.getActivity(this, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val mNotifyBuilder = NotificationCompat.Builder(this, "Jolt Notifications").apply {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(title)
            setContentText(message)
            // BigTextStyle shows the full body when the notification is expanded, and auto-cancel
            // dismisses it once tapped.
            setStyle(BigTextStyle().bigText(message))
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }

        AppUtils.notificationManager(this).notify(id, mNotifyBuilder.build())
    }

    /**
     * The new token is only logged here, and registration is left to notificationUtil.
     */
    override fun onNewToken(token: String) {
        AppUtils.log("Notification Token : $token")
        notificationUtil.registerToken()
    }

}
