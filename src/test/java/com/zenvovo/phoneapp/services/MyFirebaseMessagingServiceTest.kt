/*
 * Feeds one data message with "title" and "message" keys to the messaging service, then checks the
 * single notification posted: its title, text, channel id, and the activity its content intent
 * targets.
 */
package com.zenvovo.phoneapp.services

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message becomes a notification with its title and text that opens the home screen. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun aPushMessagePostsItsNotification() {
        // create() runs the service's onCreate before the message is handled.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(mapOf("title" to "New styles", "message" to "Fresh call screens are here")))

        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        // Exactly one notification, so posted[0] is the one just made.
        assertEquals(1, posted.size)
        val notification = posted[0]
        assertEquals("New styles", shadowOf(notification).contentTitle.toString())
        assertEquals("Fresh call screens are here", shadowOf(notification).contentText.toString())
        assertEquals("Jolt Notifications", notification.channelId)
        // The shadow keeps the Intent the PendingIntent was built from, so its target component
        // can be checked.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DialerActivityv2::class.java.name, opened.component!!.className)
    }
}
