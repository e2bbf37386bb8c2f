package app.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Notification channels of the app: a channel per name, created on first use, in two kinds
 * (important ones alert, the others are silent).
 */
class NotificationUtil(
    @JvmField val context: Context,
    @JvmField val joltPreference: JoltPreference,
) {

    private val manager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The id of the channel named [channelName], created when missing: high importance when
     * [important], otherwise low (no sound). The id is derived from the name and the kind, so
     * the same name always maps to the same channel.
     */
    fun getChannelId(channelName: String, important: Boolean): String {
        val id = channelId(channelName, important)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(id) == null) {
            val importance = if (important) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
            manager.createNotificationChannel(NotificationChannel(id, channelName, importance))
        }
        return id
    }

    /** Same as [getChannelId]. */
    fun createChannel(channelName: String, important: Boolean): String = getChannelId(channelName, important)

    /**
     * The channel for messages from the team: its id is [channelName] itself (the messaging
     * service posts to that id), default importance, with [description].
     */
    fun createNotificationChannel(channelName: String, description: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelName) == null) {
            val channel = NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description
            manager.createNotificationChannel(channel)
        }
        return channelName
    }

    /**
     * Notes that the messaging service has a new token. Nothing sends it on: the app's server
     * (JoltServerApiService) has no call or field that takes a messaging token.
     */
    fun registerToken() {
        joltPreference.prefs.edit().putBoolean(KEY_TOKEN_PENDING, true).apply()
    }

    companion object {
        const val KEY_TOKEN_PENDING = "NOTIFICATION_TOKEN_PENDING"

        @JvmStatic
        fun channelId(channelName: String, important: Boolean): String =
            channelName.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_') + if (important) "_high" else "_low"
    }
}
