package com.zenvovo.phoneapp.services

import D.q_2
import D.r_2

import M9.L_2

import messaging.BaseMessagingService

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity

import ff.s_2

import app.analytics.AppUtils

import util.NotificationUtil

class MyFirebaseMessagingService : BaseMessagingService() {
    lateinit var notificationUtil : NotificationUtil
    /**
     * Builds one notification per incoming message from its "title" and "message" entries.
     */
    override fun d(message: L_2) {
        val messageBody = message.Y()
        AppUtils.log("MyFirebaseMessagingService Message : ${message.Y()}")
        // Serves as both the notification id and the PendingIntent request code, so each message
        // gets its own entry. The random 0..1000 offset makes two messages in the same millisecond
        // unlikely to collide.
        val id = System.currentTimeMillis().toInt() + (0..1000).random()
        val title = messageBody["title"] ?: "New Notification"
        val message = messageBody["message"]

        // The builder below posts to this channel id, so the channel has to exist before notify.
        notificationUtil.createNotificationChannel(
            "Jolt Notifications",
            "Notifications from Jolt team"
        )

        // A title that s_2.o matches against "joined" opens the referral screen. Every other title
        // opens the dialer.
        val notificationIntent = if (s_2.o(title, "joined", true)) {
            Intent(this, ReferralActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        } else {
            Intent(this, DialerActivityv2::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        }

        val pendingIntent = PendingIntent.getActivity(this, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val mNotifyBuilder = r_2(this, "Jolt Notifications").apply {
            x.icon = 2131231538
            e = r_2.c(title)
            f = r_2.c(message)
            g(q_2().apply { b = r_2.c(message) })
            g = pendingIntent
            d(Notification.FLAG_AUTO_CANCEL, true)
            j = 0
        }

        AppUtils.notificationManager(this).notify(id, mNotifyBuilder.b())
    }

    /**
     * Each new token is logged, then registered again through notificationUtil.
     */
    override fun e(token: String) {
        AppUtils.log("Notification Token : $token")
        notificationUtil.registerToken()
    }

}
