/*
 * Builds the missed-call notification channel for Android 8.0 and later, at default importance.
 */
package missedcall;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** The notification channel of missed calls. */
public final class NotificationChannelFactory {

    /**
     * One string serves as the channel's id, its visible name and its description, and changing it
     * makes the system treat this as a new channel.
     */
    public static final String MISSED_CALL_CHANNEL_ID = "Missed Call Notifications";

    private NotificationChannelFactory() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createMissedCallChannel() {
        NotificationChannel channel = new NotificationChannel(
                MISSED_CALL_CHANNEL_ID, MISSED_CALL_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(MISSED_CALL_CHANNEL_ID);
        return channel;
    }
}
