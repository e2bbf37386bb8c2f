/*
 * Checks that telecom's missed-calls broadcast leads to one notification per call-log entry, each
 * with the right number. The test replaces the call log with a provider holding two fixed rows,
 * makes the app the default dialer, and sends the broadcast. It then idles the main looper until
 * three notifications are posted or five seconds pass. Finally it reads the number extra behind
 * each action of the notifications that have actions. The provider is registered before the
 * broadcast, so the rows are in place by the time the broadcast is handled.
 */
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Telecom's "show missed calls" broadcast posts a notification for each missed call of the call log, whose call-back and message actions carry that call's number. */
@RunWith(RobolectricTestRunner::class)
class MissedCallNotificationTest {

    /** The call log: two new missed calls, from two callers a minute apart. */
    class MissedCalls : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets the same two rows, whatever the uri, selection, arguments or sort
         * order. Each row is built from the caller's projection, and any column other than the
         * four named below is null.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf(CallLog.Calls._ID)).apply {
                for ((id, number) in listOf(1L to "5550100", 2L to "5550111")) addRow(projection!!.map {
                    when (it) {
                        CallLog.Calls._ID -> id
                        CallLog.Calls.NUMBER -> number
                        CallLog.Calls.NUMBER_PRESENTATION -> CallLog.Calls.PRESENTATION_ALLOWED
                        // The Long id makes this Long arithmetic: id 1 gives now minus 60 000 ms,
                        // one minute ago, and id 2 gives now minus 0, so the caller of 5550111 is
                        // the newer call.
                        CallLog.Calls.DATE -> System.currentTimeMillis() - 60_000 * (2 - id)
                        else -> null
                    }
                })
            }
        /**
         * Writes change nothing here: insert gives no uri, and delete and update report 0 rows, so
         * the two rows stay as they are for the whole test.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun eachMissedCallsNotificationCallsBackItsOwnCaller() {
        val app = RuntimeEnvironment.getApplication()
        // Both call-log permissions are granted, so the app's reads and writes of the log are not
        // refused by a permission check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
        // The app is the phone app, so telecom tells it of missed calls.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        // Registering under CallLog.AUTHORITY sends content-resolver calls on call-log uris to
        // MissedCalls.
        Robolectric.setupContentProvider(MissedCalls::class.java, CallLog.AUTHORITY)

        // The count of 2 matches the provider's rows, and the number given is that of the newer
        // call.
        app.sendBroadcast(
            Intent(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION)
                .setPackage(app.packageName)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, 2)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER, "5550111")
        )
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val until = System.currentTimeMillis() + 5000
        // Three means the two per-call notifications plus the summary. The sleep gives work off
        // the main thread time to run. After five seconds the loop gives up and the assertion
        // below reports what was posted.
        while (notifications.allNotifications.size < 3 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One notification a call, and the summary.
        val perCall = notifications.allNotifications.filter { it.actions != null }
        // distinct() makes each notification add its number once when all its actions carry the
        // same number. A notification whose actions disagreed would add more than one number, and
        // the list would then not match.
        val numbers = perCall.flatMap { n -> n.actions.map { shadowOf(it.actionIntent).savedIntent.getStringExtra("MISSED_CALL_NUMBER") }.distinct() }
        // Sorting makes the check independent of the order in which notifications were posted.
        assertEquals(listOf("5550100", "5550111"), numbers.sorted())
    }
}
