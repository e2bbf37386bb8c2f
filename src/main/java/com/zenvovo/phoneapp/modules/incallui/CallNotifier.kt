/*
 * Posts the ongoing-call notification from the state and primary call handed to update, and
 * cancels it when there are no calls or no primary call. update checks that notifications are
 * enabled, creates the channel if needed, and picks the text as incoming, dialling, on hold or
 * ongoing. A tap, and for a ringing call a full-screen intent, opens the in-call screen through
 * CallManager's intent. isShowing follows the last successful post or cancel.
 */
package com.zenvovo.phoneapp.modules.incallui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ui.NotificationUtil
import com.zenvovo.phoneapp.R

/**
 * The status-bar notification of the current call: it shows while any call exists (incoming,
 * dialling or in call), opens the in-call screen when tapped, and goes away with the last call.
 */
class CallNotifier(
    val context: Context,
    val stateHolder: CallStateHolder,
    val notificationUtil: NotificationUtil?,
) {

    /**
     * Set only after notify succeeds and cleared by cancel; the early return for disabled
     * notifications leaves it as it was.
     */
    var isShowing = false
        private set

    fun update(state: CallManager.CallStateChange, primary: CallInfo?) {
        if (state == CallManager.CallStateChange.NO_CALLS || primary == null) {
            cancel()
            return
        }
        val manager = NotificationManagerCompat.from(context)
        // With notifications off nothing is posted or cancelled, so an earlier notification stays.
        if (!manager.areNotificationsEnabled()) return
        ensureChannel()
        val title = primary.number.ifEmpty { context.getString(R.string.incall_unknown_caller) }
        val text = context.getString(
            when {
                // Order matters: a ringing call reads as incoming even while the overall state is
                // OUTGOING, and on hold is checked only for calls neither ringing nor dialling.
                primary.isIncoming -> R.string.incall_notification_incoming
                state == CallManager.CallStateChange.OUTGOING -> R.string.incall_notification_dialing
                primary.state == CallInfo.STATE_ONHOLD -> R.string.incall_notification_on_hold
                else -> R.string.incall_notification_ongoing
            }
        )
        val intent = CallManager.getInstance().getInCallIntent(false, false)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every update reuse one PendingIntent and
        // refresh its extras.
        val pending = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_call)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pending)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(if (primary.isIncoming) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
        if (primary.isIncoming) {
            // Lets the answer screen open straight away for a ringing call, e.g. over the lock
            // screen.
            builder.setFullScreenIntent(pending, true)
        } else {
            // Talk time counts from when telecom connected the call (0 while it still dials).
            val connectedAt = primary.details?.connectTimeMillis ?: 0L
            // The status bar then counts up from the connect time instead of showing the post
            // time.
            if (connectedAt > 0) builder.setUsesChronometer(true).setWhen(connectedAt)
        }
        try {
            // The fixed NOTIFICATION_ID makes each update replace the previous notification rather
            // than add another.
            manager.notify(NOTIFICATION_ID, builder.build())
            isShowing = true
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    fun cancel() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        isShowing = false
    }

    private fun ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val system = context.getSystemService(NotificationManager::class.java) ?: return
            if (system.getNotificationChannel(CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.incall_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH
                )
                // The channel is created once and left silent; an existing channel's importance
                // and sound are not changed here.
                channel.setSound(null, null)
                system.createNotificationChannel(channel)
            }
        }
    }

    companion object {
        const val CHANNEL_ID = "ongoing_call"
        const val NOTIFICATION_ID = 4101
    }
}
