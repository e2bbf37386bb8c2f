package com.zenvovo.phoneapp.modules.missedcall

import android.Manifest
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.telecom.TelecomManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Telecom's "show missed calls" broadcast posts the missed-call notification from the call log. */
@RunWith(RobolectricTestRunner::class)
class MissedCallNotificationTest {

    /** The call log: one new missed call. */
    class MissedCalls : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf(CallLog.Calls._ID)).apply {
                addRow(projection!!.map {
                    when (it) {
                        CallLog.Calls._ID -> 1L
                        CallLog.Calls.NUMBER -> "5550100"
                        CallLog.Calls.NUMBER_PRESENTATION -> CallLog.Calls.PRESENTATION_ALLOWED
                        CallLog.Calls.DATE -> System.currentTimeMillis()
                        else -> null
                    }
                })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aMissedCallPostsItsNotification() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
        Robolectric.setupContentProvider(MissedCalls::class.java, CallLog.AUTHORITY)

        app.sendBroadcast(
            Intent(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION)
                .setPackage(app.packageName)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, 1)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER, "5550100")
        )
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val until = System.currentTimeMillis() + 5000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(notifications.allNotifications.isNotEmpty())
    }
}
