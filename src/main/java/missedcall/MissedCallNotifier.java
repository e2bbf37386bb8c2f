/*
 * Posts missed-call notifications and clears them. getInstance keeps one shared instance holding
 * the first Context it is given. showMissedCallNotification queries new missed calls through
 * CallLogNotificationsHelper and posts one notification per call, each with an avatar and
 * call-back and SMS actions. It then posts a group summary under this tag with id 1. When there is
 * nothing to show, markCallsReadAndCancel flags new missed calls as read on a background thread
 * and cancels id 1.
 */
package missedcall;

import app.incall.menu.ContactInfo;
import app.incall.menu.NotificationChannels;

import avatar.ContactAvatarDrawable;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import telecom.AddCallSupport;

import util.NumberUtils;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CallLog.Calls;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

import com.zenvovo.phoneapp.R;
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2;
import com.zenvovo.phoneapp.modules.missedcall.CallLogNotificationsService;

import java.io.IOException;
import java.util.ArrayList;

public final class MissedCallNotifier {

    /**
     * Group key set on both the per-call notifications and the summary so the system bundles them
     * together.
     */
    private static final String MISSED_CALL_GROUP_NOTIFICATION = "MISSED_CALL_GROUP_NOTIFICATION";
    /**
     * Doubles as the log tag and the notification tag; notify and cancel match on this tag plus an
     * id.
     */
    private static final String MISSED_CALL_NOTIFICATION_TAG = "MissedCallNotifier";
    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    public static MissedCallNotifier instance;
    /**
     * Used for every system service, resource and content-resolver call below.
     */
    public Context context;
    /**
     * Returns the singleton instance of the {@link MissedCallNotifier}.
     */
    public static MissedCallNotifier getInstance(Context context) {
        // Later calls return the existing instance and ignore the context they pass.
        if (instance == null) {
            MissedCallNotifier missedCallNotifier = new MissedCallNotifier();
            missedCallNotifier.context = context;
            instance = missedCallNotifier;
        }
        return instance;
    }

    /**
     * Returns at once, without updating or cancelling, unless both call-log permissions are
     * granted. Otherwise it queues the work with AsyncTask.execute and returns before that work
     * runs.
     */
    public void markCallsReadAndCancel() {
        Context context = this.context;
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)
                || !PermissionUtils.hasPermission(context, Manifest.permission.WRITE_CALL_LOG)) {
            return;
        }
        // Mark all "new" missed calls as not new anymore
        AsyncTask.execute(
                new Runnable() {

                    @Override
                    public void run() {
                        // The provider update depends on AddCallSupport.isSupported, but the
                        // cancel after it runs either way.
                        if (AddCallSupport.isSupported(context)) {
                            ContentValues values = new ContentValues();

                            // Clears the new flag and sets the read flag together on each matched
                            // row.
                            values.put(Calls.NEW, 0);
                            values.put(Calls.IS_READ, 1);

                            try {
                                // Matches only rows with NEW = 1 whose TYPE equals the missed-call
                                // type, which is passed as a bound argument rather than
                                // concatenated.
                                context
                                        .getContentResolver()
                                        .update(
                                                Calls.CONTENT_URI,
                                                values,
                                                Calls.NEW
                                                        + " = 1 AND "
                                                        + Calls.TYPE
                                                        + " = ?",
                                                        new String[]{Integer.toString(Calls.MISSED_TYPE)});
                            } catch (IllegalArgumentException iae) {
                                // The failure is logged and swallowed so the notification is still
                                // cancelled afterwards.
                                Log.w(
                                        MISSED_CALL_NOTIFICATION_TAG,
                                        "ContactsProvider update command failed",
                                        iae);
                            }
                        }

                        // Remove the notification
                        ((NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE))
                                .cancel(MISSED_CALL_NOTIFICATION_TAG, 1);
                    }
                });
    }

    /**
     * A missedCallCount of -1 means "use the number of rows the query returns". For example, with
     * -1 and 3 rows, the count becomes 3, the counts match and each notification shows its own
     * row's number and date. If 5 is passed and 3 rows come back, the 3 notifications instead use
     * callerInfo and the current time.
     */
    public void showMissedCallNotification(int missedCallCount, String callerInfo) {
        // Channels exist only from API 26, so the channel is built and registered on each call
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelFactory.createMissedCallChannel();
            NotificationChannels.configure(channel);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // The result may be null; each use below checks for that first.
        ArrayList<CallLogNotificationsHelper.NewCall> missedCalls =
                CallLogNotificationsHelper.getInstance(context).newCallsQuery
                        .query(Calls.MISSED_TYPE);
        // With the -1 sentinel and a null result, nothing is posted and nothing is cleared.
        if (missedCallCount == -1) {
            if (missedCalls == null) {
                return;
            }
            missedCallCount = missedCalls.size();
        }

        // A zero count, whether passed in or counted, clears existing notifications instead of
        // posting.
        if (missedCallCount == 0) {
            markCallsReadAndCancel();
            return;
        }

        // When the counts match, each notification uses the details of its own call log entry
        boolean nativeNotification = missedCalls != null && missedCalls.size() == missedCallCount;

        // A null or empty list with a nonzero count reaches the else branch and is cleared rather
        // than shown.
        if (missedCalls != null && !missedCalls.isEmpty()) {
            // Starts at the current time; after the loop it holds the value from the last call
            // iterated, which becomes the summary's timestamp.
            long latestTimestamp = System.currentTimeMillis();

            // Collects one line per call for the group summary
            final NotificationCompat.InboxStyle digest = new NotificationCompat.InboxStyle();
            for (final CallLogNotificationsHelper.NewCall call : missedCalls) {
                // Native mode stamps each notification with its call's date; otherwise it uses the
                // current time.
                latestTimestamp = nativeNotification ? call.date : System.currentTimeMillis();

                // In non-native mode every entry is looked up with callerInfo, allowed
                // presentation and no country ISO, so all show the same contact.
                ContactInfo contactInfo = CallLogNotificationsHelper.getInstance(context).getContactInfo(
                        nativeNotification ? call.presentation : Calls.PRESENTATION_ALLOWED,
                        nativeNotification ? call.number : callerInfo,
                        nativeNotification ? call.countryIso : null);
                int titleResourceId;
                // A userType of 1 selects the voicemail title resource; any other value selects
                // the missed-call title.
                if (contactInfo.userType == 1L) {
                    titleResourceId = R.string.notification_missedNewVoicemail;
                } else {
                    titleResourceId = R.string.notification_missedCallTitle;
                }

                // The name becomes both the notification's title and the text of its summary line.
                String contactsName = contactInfo.name;

                // The resource string ends up as the content text, while the contact name fills
                // the title slot.
                final CharSequence title = context.getText(titleResourceId);

                Resources res = context.getResources();
                // Side length, in pixels, of the square bitmap the large icon is drawn into.
                int iconSize = res.getDimensionPixelSize(R.dimen.notification_badge_size);
                Drawable photoIcon = null;
                // Without a photo URI, or if loading fails, photoIcon stays null and the generic
                // avatar is used.
                if (contactInfo.photoUri != null) {
                    try {
                        // The full bitmap is decoded on the calling thread.
                        Bitmap photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), contactInfo.photoUri);
                        if (photo == null) {
                            // A null decode becomes an IOException so it takes the same logged
                            // fallback path.
                            throw new IOException("Contact photo could not be decoded");
                        }
                        RoundedBitmapDrawable roundedPhoto = RoundedBitmapDrawableFactory.create(res, photo);
                        // Round the photo into a circle
                        Paint paint = roundedPhoto.getPaint();
                        paint.setAntiAlias(true);
                        roundedPhoto.invalidateSelf();
                        // This is integer division before widening to float. A height of 101 gives
                        // 50.0, which makes a square photo a circle.
                        float radius = photo.getHeight() / 2;
                        if (roundedPhoto.getCornerRadius() != radius) {
                            // A radius of 0.05 or less, as for a photo 0 or 1 pixel tall, clears
                            // the paint's shader instead.
                            if (radius > 0.05F) {
                                roundedPhoto.setCornerRadius(radius);
                            } else {
                                paint.setShader(null);
                            }
                            roundedPhoto.setCornerRadius(radius);
                            roundedPhoto.invalidateSelf();
                        }
                        photoIcon = roundedPhoto;
                    } catch (IOException e) {
                        // Only logged; photoIcon stays null, so the avatar below takes over.
                        Log.e("ContactPhotoLoader", e.toString());
                    }
                }
                // The generic avatar is built from the contact's name and identifier.
                if (photoIcon == null) {
                    // If there's no photo, use the generic avatar
                    final ContactAvatarDrawable avatar = new ContactAvatarDrawable(context);
                    photoIcon = avatar;
                    // Throws NullPointerException if the stored context is null.
                    Objects.requireNonNull(context);
                    avatar.setContactDetails(contactInfo.name, contactInfo.identifier);
                }

                // setBounds stretches whichever drawable was chosen over the full square, and
                // drawing it here produces the large-icon bitmap.
                final Bitmap icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(icon);
                photoIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                photoIcon.draw(canvas);

                // On API 26+ a notification posted to a channel id that has not been created is
                // not shown.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Missed Call Notifications");

                // Each call adds one "title name" line to the summary's inbox list.
                digest.addLine(title + " " + contactsName);

                builder.setSmallIcon(R.drawable.wavy_ic_missed_call);
                builder.setColor(context.getColor(R.color.red_400));
                builder.setContentTitle(contactsName);
                builder.setContentText(title);
                // The content and delete intents carry no extras, so the notifications share them.
                builder.setContentIntent(PendingIntent.getActivity(this.context, 0, new Intent(this.context, DialerActivityv2.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                // Tapping opens the dialer activity and dismisses this notification.
                builder.setAutoCancel(true);
                builder.setWhen(latestTimestamp);
                builder.setGroup(MISSED_CALL_GROUP_NOTIFICATION);
                // The request code is 0 and there are no extras, so every notification and the
                // summary share this one delete PendingIntent.
                Intent clearIntent = new Intent(this.context, CallLogNotificationsService.class);
                clearIntent.setAction("com.android.dialer.calllog.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD");
                PendingIntent pendingIntent =
                        PendingIntent.getService(
                                this.context,
                                0,
                                clearIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setDeleteIntent(pendingIntent);

                if (icon != null) {
                    builder.setLargeIcon(icon);
                }

                // Each notification's actions call back its own caller, in PendingIntents of their
                // own (the notification's id as request code).
                String number = nativeNotification ? call.number : callerInfo;
                // The id is the hash of the call date's decimal string, even in non-native mode. A
                // date of 1000 gives "1000".hashCode() = 1507423. Two calls with the same date get
                // the same id, so the later one replaces the earlier.
                int notificationId = String.valueOf(call.date).hashCode();
                // Call back is offered only when the number is non-empty and not the "unknown"
                // string.
                if (AddCallSupport.isSupported(context) && !TextUtils.isEmpty(number)
                        && !TextUtils.equals(number, this.context.getString(R.string.unknown))) {
                    // Call-back and SMS actions are added only when call support is available and
                    // the number is usable.
                    CharSequence callBackLabel = this.context.getString(R.string.notification_missedCall_call_back);

                    Intent callIntent = new Intent(this.context, CallLogNotificationsService.class);
                    callIntent.setAction("com.android.dialer.calllog.CALL_BACK_FROM_MISSED_CALL_NOTIFICATION");
                    // The number travels as an extra, so each notification needs its own
                    // PendingIntent to carry its own caller.
                    callIntent.putExtra("MISSED_CALL_NUMBER", number);

                    // PendingIntent identity ignores extras. With a shared request code,
                    // FLAG_UPDATE_CURRENT would overwrite earlier notifications' numbers with this
                    // one, so the per-notification id is used instead.
                    PendingIntent callPendingIntent =
                            PendingIntent.getService(
                                    this.context,
                                    notificationId,
                                    callIntent,
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(R.drawable.wavy_ic_phone_android, callBackLabel, callPendingIntent);
                    // SMS is offered only when NumberUtils.isUriNumber returns false for the
                    // number.
                    if (!NumberUtils.isUriNumber(number)) {
                        CharSequence messageLabel = this.context.getString(R.string.notification_missedCall_message);

                        Intent smsIntent = new Intent(this.context, CallLogNotificationsService.class);
                        smsIntent.setAction("com.android.dialer.calllog.SEND_SMS_FROM_MISSED_CALL_NOTIFICATION");
                        smsIntent.putExtra("MISSED_CALL_NUMBER", number);

                        // This reuses the call-back request code; the different action keeps the
                        // two PendingIntents distinct.
                        PendingIntent smsPendingIntent =
                                PendingIntent.getService(
                                        this.context,
                                        notificationId,
                                        smsIntent,
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.addAction(R.drawable.wavy_ic_sms, messageLabel, smsPendingIntent);
                    }
                }

                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Posted under the shared tag and the date-derived id, so reposting the same call
                // replaces its notification.
                notificationManager.notify(MISSED_CALL_NOTIFICATION_TAG, notificationId, builder.build());
            }

            // The summary is built after the loop so it carries every digest line and the final
            // timestamp.
            final NotificationCompat.Builder groupBuilder =
                    new NotificationCompat.Builder(context, "Missed Call Notifications");

            groupBuilder.setSmallIcon(R.drawable.wavy_ic_missed_call);
            groupBuilder.setColor(context.getColor(R.color.red_400));

            CharSequence title =
                    context.getString(R.string.notification_missedCallTitle);

            groupBuilder.setContentTitle(title);
            // The count comes from the list size, not from missedCallCount. Passing 5 with 3 rows
            // gives "3 calls".
            groupBuilder.setContentText(missedCalls.size() + " calls");
            groupBuilder.setContentIntent(PendingIntent.getActivity(this.context, 0,
                    new Intent(this.context, DialerActivityv2.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            groupBuilder.setAutoCancel(true);
            // The inbox style shows the lines gathered in the loop, one per call.
            groupBuilder.setStyle(digest);
            groupBuilder.setWhen(latestTimestamp);
            groupBuilder.setGroup(MISSED_CALL_GROUP_NOTIFICATION);
            // Marks this as the summary for the group set on every per-call notification.
            groupBuilder.setGroupSummary(true);


            // Same action, request code and flags as the per-call delete intent, so it resolves to
            // the same PendingIntent.
            Intent clearIntent = new Intent(this.context, CallLogNotificationsService.class);
            clearIntent.setAction("com.android.dialer.calllog.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD");
            PendingIntent pendingIntent =
                    PendingIntent.getService(
                            this.context,
                            0,
                            clearIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            groupBuilder.setDeleteIntent(pendingIntent);

            Notification notification = groupBuilder.build();
            // Lights flags are added to the built Notification; on API 26+ the channel's settings
            // govern lights.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            Log.i(MISSED_CALL_NOTIFICATION_TAG, "Adding missed call notification.");
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 under this tag is the same pair that markCallsReadAndCancel cancels.
            notificationManager.notify(MISSED_CALL_NOTIFICATION_TAG, 1, notification);
        } else {
            // Reached when the list is null or empty but a nonzero count was given.
            markCallsReadAndCancel();
        }
    }
}
