/*
 * Carries out the missed-call notification's three actions, one started-service intent at a time.
 * Each action first calls markCallsReadAndCancel on the shared MissedCallNotifier. The call-back
 * action then places a tel: call through TelecomManager, and the message action starts an smsto:
 * screen; both do this only when the number extra is non-empty. Each intent is handled
 * synchronously in onStartCommand, after which the service stops for that start id.
 */
package com.zenvovo.phoneapp.modules.missedcall

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.telecom.TelecomManager
import missedcall.MissedCallNotifier

/**
 * Runs the actions of the missed-call notification: dismissing it marks the new missed calls as
 * old, "call back" calls the number and "message" opens an SMS to it (both also mark the calls
 * read and remove the notification).
 */
class CallLogNotificationsService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Handles the intent on the main thread, then stops with this start's id, so a newer start
     * that is still pending keeps the service running; START_NOT_STICKY keeps a killed service
     * from being restarted with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handle(intent)
        stopSelf(startId)
        return START_NOT_STICKY
    }

    fun handle(intent: Intent?) {
        // A null intent or one with no action does nothing; an unknown action falls through the
        // when and marks nothing.
        val action = intent?.action ?: return
        val number = intent.getStringExtra(EXTRA_MISSED_CALL_NUMBER)
        when (action) {
            ACTION_MARK_NEW_MISSED_CALLS_AS_OLD -> {
                MissedCallNotifier.getInstance(this).markCallsReadAndCancel()
            }
            ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION -> {
                MissedCallNotifier.getInstance(this).markCallsReadAndCancel()
                // The notification is cleared even when the number is missing or empty; only the
                // call itself is skipped.
                if (!number.isNullOrEmpty()) callBack(number)
            }
            ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION -> {
                MissedCallNotifier.getInstance(this).markCallsReadAndCancel()
                if (!number.isNullOrEmpty()) {
                    val sms = Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Failing to open the SMS screen, for example when no app handles smsto, is
                    // printed and swallowed so the service still stops.
                    try {
                        startActivity(sms)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun callBack(number: String) {
        // If the telecom service is unavailable the cast gives null and no call is placed.
        val telecom = getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
        try {
            // placeCall needs the call permission; without it the SecurityException is printed,
            // not rethrown, and the null extras mean no chosen phone account.
            telecom?.placeCall(Uri.fromParts("tel", number, null), null)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val ACTION_MARK_NEW_MISSED_CALLS_AS_OLD = "com.android.dialer.calllog.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD"
        const val ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION =
            "com.android.dialer.calllog.CALL_BACK_FROM_MISSED_CALL_NOTIFICATION"
        const val ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION =
            "com.android.dialer.calllog.SEND_SMS_FROM_MISSED_CALL_NOTIFICATION"
        const val EXTRA_MISSED_CALL_NUMBER = "MISSED_CALL_NUMBER"
    }
}
