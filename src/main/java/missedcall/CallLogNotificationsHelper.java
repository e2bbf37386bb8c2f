/*
 * Reads unseen call-log rows of one type and turns a caller's number into a ContactInfo for the
 * missed-call notification, all through one process-wide instance built on the application
 * context. NewCallsQuery.query answers null when the call log can't be read, whether for lack of
 * permission, a null cursor or a provider exception, and an empty list when the log was read but
 * holds no new calls of that type. getContactInfo falls back step by step: numbers that are
 * hidden, empty or special get the "unknown" text, other numbers start as their own name, and a
 * contact match then fills in name, photo and lookup key.
 */
package missedcall;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.phoneapp.R;

import java.util.ArrayList;

import app.incall.menu.ContactInfo;

/**
 * Reads the new (unseen) calls of a type from the call log and looks up who made them, for the
 * missed-call notification.
 */
public final class CallLogNotificationsHelper {

    private static final String TAG = "CallLogNotifHelper";

    /** One new call log entry. */
    public static final class NewCall {
        public final Uri callsUri;
        public final String number;
        public final int presentation;
        public final String countryIso;
        public final long date;

        public NewCall(Uri callsUri, String number, int presentation, String countryIso, long date) {
            this.callsUri = callsUri;
            this.number = number;
            this.presentation = presentation;
            this.countryIso = countryIso;
            this.date = date;
        }
    }

    /** Reads the new calls of a type, newest first. */
    public static final class NewCallsQuery {
        /**
         * query reads the columns by index 0 to 4, so this order must match the getters there.
         */
        private static final String[] PROJECTION = {
                Calls._ID, Calls.NUMBER, Calls.NUMBER_PRESENTATION, Calls.COUNTRY_ISO, Calls.DATE
        };

        private final Context context;
        private final ContentResolver resolver;

        NewCallsQuery(Context context, ContentResolver resolver) {
            this.context = context;
            this.resolver = resolver;
        }

        /** The new calls of the given Calls.TYPE, or null when the call log can't be read. */
        public ArrayList<NewCall> query(int type) {
            if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
                Log.w(TAG, "No READ_CALL_LOG permission, returning null for calls lookup.");
                return null;
            }
            // NEW = 1 keeps only unseen rows, and the type is a bound argument, so the value of
            // type is passed as its decimal string.
            String selection = Calls.NEW + " = 1 AND " + Calls.TYPE + " = ?";
            String[] args = {Integer.toString(type)};
            // Try-with-resources closes the cursor on every return and on an exception.
            try (Cursor cursor = resolver.query(Calls.CONTENT_URI, PROJECTION, selection, args,
                    Calls.DEFAULT_SORT_ORDER)) {
                if (cursor == null) {
                    return null;
                }
                ArrayList<NewCall> calls = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // The row's own URI is the call-log content URI with its _ID appended, so a
                    // caller can address that single row later.
                    Uri uri = Uri.withAppendedPath(Calls.CONTENT_URI, Long.toString(cursor.getLong(0)));
                    calls.add(new NewCall(uri, cursor.getString(1), cursor.getInt(2), cursor.getString(3),
                            cursor.getLong(4)));
                }
                return calls;
            } catch (RuntimeException e) {
                Log.w(TAG, "Exception when querying Contacts Provider for calls lookup");
                return null;
            }
        }
    }

    private static CallLogNotificationsHelper instance;

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized CallLogNotificationsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton doesn't hold on to a passed
            // Activity.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new CallLogNotificationsHelper(app);
        }
        return instance;
    }

    private final Context context;
    public final NewCallsQuery newCallsQuery;

    private CallLogNotificationsHelper(Context context) {
        this.context = context;
        this.newCallsQuery = new NewCallsQuery(context, context.getContentResolver());
    }

    /**
     * Who a call came from: the contact's name and photo when the number belongs to a contact,
     * the number itself otherwise, and the "unknown" text for hidden numbers.
     */
    public ContactInfo getContactInfo(int presentation, String number, String countryIso) {
        // Any one of these three conditions is enough to show the "unknown" text with no photo and
        // the default user type.
        if (presentation != Calls.PRESENTATION_ALLOWED || TextUtils.isEmpty(number)
                || SpecialNumbers.specialNumbers.contains(number)) {
            return new ContactInfo(context.getString(R.string.unknown), number, null, null,
                    ContactInfo.USER_TYPE_DEFAULT);
        }
        long userType = isVoicemailNumber(number) ? ContactInfo.USER_TYPE_VOICEMAIL : ContactInfo.USER_TYPE_DEFAULT;
        // The number starts as both name and identifier, and without READ_CONTACTS the info is
        // returned unformatted.
        ContactInfo info = new ContactInfo(number, number, null, number, userType);
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return info;
        }
        Uri lookup = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI, PhoneLookup.LOOKUP_KEY};
        try (Cursor cursor = context.getContentResolver().query(lookup, projection, null, null, null)) {
            // Only the first matching contact row is used, and an empty column leaves the
            // number-based value in place.
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    info.name = name;
                }
                String photo = cursor.getString(1);
                if (!TextUtils.isEmpty(photo)) {
                    info.photoUri = Uri.parse(photo);
                }
                String key = cursor.getString(2);
                if (!TextUtils.isEmpty(key)) {
                    info.identifier = key;
                }
            }
        } catch (RuntimeException e) {
            // A failed lookup is only logged, and the number-based info is still returned.
            Log.w(TAG, "Contact lookup failed", e);
        }
        // Formatting applies only while the name is still the raw number and a country is known,
        // and a null from formatNumber keeps the raw number.
        if (info.name.equals(number) && countryIso != null) {
            String formatted = PhoneNumberUtils.formatNumber(number, countryIso);
            if (formatted != null) {
                info.name = formatted;
            }
        }
        return info;
    }

    /**
     * A missing telecom service or any runtime exception counts as "not voicemail", and the check
     * uses the default outgoing account for the "tel" scheme.
     */
    private boolean isVoicemailNumber(String number) {
        try {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecom == null) {
                return false;
            }
            return telecom.isVoiceMailNumber(telecom.getDefaultOutgoingPhoneAccount("tel"), number);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
