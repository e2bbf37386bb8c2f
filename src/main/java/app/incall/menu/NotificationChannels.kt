/*
 * Gives a notification channel the shared call look: red lights, vibration and a badge.
 */
package app.incall.menu

import android.app.NotificationChannel
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi

/** The common look of the app's call notification channels. */
object NotificationChannels {

    /**
     * Call it before the channel is created; the system ignores these settings on an existing
     * channel.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun configure(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        channel.setShowBadge(true)
    }
}
