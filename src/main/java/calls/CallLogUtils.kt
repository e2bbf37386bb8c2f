package calls

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.BlockedNumberContract.BlockedNumbers
import android.provider.CallLog.Calls
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import android.text.format.DateUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.contacts.ContactInfo
import app.telecom.PhoneAccountPreferences
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import sim.ContactSimEntry
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The app's telephony helpers: placing calls (with the SIM the user chose), messages, opening
 * contacts, the SIM accounts, reading and clearing the call log and the contacts provider through
 * the ContentResolver, permission and default-dialer checks, and call-log date headers.
 */
object CallLogUtils {

    private const val TAG = "CallLogUtils"

    /** Preferences file that keeps the SIM chosen per contact. */
    private const val SIM_PREFS = "OBRETIA_DIALER"

    // ------------------------------------------------------------------------------------------
    // Permissions, roles and system services
    // ------------------------------------------------------------------------------------------

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when the app may read the contacts. */
    @JvmStatic
    fun isPermissionGranted(context: Context): Boolean =
        hasPermission(context, Manifest.permission.READ_CONTACTS)

    @JvmStatic
    fun getTelecomManager(context: Context): TelecomManager? =
        context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager

    /** True when this app holds the dialer role (is the default phone app). */
    @JvmStatic
    fun isDefaultDialer(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(RoleManager::class.java)
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                return roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
            }
        }
        return getTelecomManager(context)?.defaultDialerPackage == context.packageName
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun openWriteSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showErrorToast(activity, e)
        }
    }

    // ------------------------------------------------------------------------------------------
    // Errors
    // ------------------------------------------------------------------------------------------

    @JvmStatic
    fun showErrorToast(context: Context, e: Throwable) {
        Log.e(TAG, "error", e)
        Toast.makeText(context, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun logError(context: Context?, e: Throwable) {
        Log.e(TAG, context?.javaClass?.simpleName ?: "", e)
    }

    // ------------------------------------------------------------------------------------------
    // SIM accounts
    // ------------------------------------------------------------------------------------------

    /** The SIMs that can place calls, in slot order; empty without READ_PHONE_STATE. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getAvailableSims(context: Context): ArrayList<ContactSimEntry> {
        val entries = ArrayList<ContactSimEntry>()
        val telecom = getTelecomManager(context) ?: return entries
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) return entries
        try {
            telecom.callCapablePhoneAccounts.forEachIndexed { index, handle ->
                val account: PhoneAccount? = telecom.getPhoneAccount(handle)
                var label = account?.label?.toString().orEmpty()
                var address = account?.address?.toString().orEmpty()
                if (address.startsWith("tel:") && address.substringAfter("tel:").isNotEmpty()) {
                    address = Uri.decode(address.substringAfter("tel:"))
                    label += " ($address)"
                } else {
                    address = ""
                }
                if (label.isEmpty()) label = "SIM ${index + 1}"
                entries.add(ContactSimEntry(index + 1, handle, label, address, account?.highlightColor ?: 0))
            }
        } catch (e: SecurityException) {
            Log.w(TAG, "no phone accounts", e)
        }
        return entries
    }

    @JvmStatic fun getContactSimEntries(context: Context) = getAvailableSims(context)
    @JvmStatic fun getSimEntries(context: Context) = getAvailableSims(context)
    @JvmStatic fun getSimAccounts(context: Context) = getAvailableSims(context)
    @JvmStatic fun getPhoneAccounts(context: Context) = getAvailableSims(context)

    @JvmStatic
    fun hasMultipleSims(context: Context): Boolean = getAvailableSims(context).size > 1

    @JvmStatic
    fun isDualSim(context: Context): Boolean = hasMultipleSims(context)

    @JvmStatic
    fun getPhoneAccountPreferences(context: Context) = PhoneAccountPreferences(context)

    @JvmStatic fun getInstance(context: Context) = SimAccountStore(context)
    @JvmStatic fun simStore(context: Context) = SimAccountStore(context)
    @JvmStatic fun telecomHelper(context: Context) = SimAccountStore(context)
    @JvmStatic fun getPhoneAccountManager(context: Context) = SimAccountStore(context)

    /**
     * The account to call with: the one remembered for the number or chosen as default, else the
     * system's default outgoing account; and where the choice is saved.
     */
    class SimAccountStore(private val context: Context) {
        private val preferences = PhoneAccountPreferences(context)

        fun defaultOutgoingHandle(number: String?): PhoneAccountHandle? {
            preferences.getPhoneAccountForNumber(number)?.let { return it }
            return try {
                getTelecomManager(context)?.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL)
            } catch (e: SecurityException) {
                null
            }
        }

        fun getDefaultHandle(number: String?): PhoneAccountHandle? = defaultOutgoingHandle(number)

        /** Remembers [handle] for [number], or as the default account when [number] is null. */
        fun savePhoneAccount(number: String?, handle: PhoneAccountHandle?) {
            preferences.rememberPhoneAccount(number, handle)
        }

        /** Remembers the SIM account id chosen for a contact; null forgets it. */
        fun setSim(contactId: Int, accountId: String?) {
            context.getSharedPreferences(SIM_PREFS, Context.MODE_PRIVATE).edit().apply {
                if (accountId == null) remove("contact_sim_$contactId") else putString("contact_sim_$contactId", accountId)
            }.apply()
        }

        fun getSim(contactId: Int): String? =
            context.getSharedPreferences(SIM_PREFS, Context.MODE_PRIVATE).getString("contact_sim_$contactId", null)
    }

    /**
     * Lets the user choose a SIM for [number]; [callback] receives the chosen PhoneAccountHandle
     * (null when the dialog is cancelled). With one SIM it answers at once.
     */
    @JvmStatic
    fun showSimPicker(activity: Activity, intent: Intent, number: String, callback: (Any?) -> Any?) {
        val sims = getAvailableSims(activity)
        when {
            sims.isEmpty() -> callback(null)
            sims.size == 1 -> callback(sims[0].handle)
            else -> {
                var chosen = false
                AlertDialog.Builder(activity)
                    .setItems(sims.map { it.label }.toTypedArray()) { dialog, which ->
                        chosen = true
                        callback(sims[which].handle)
                        dialog.dismiss()
                    }
                    .setOnDismissListener { if (!chosen) callback(null) }
                    .show()
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Calls and messages
    // ------------------------------------------------------------------------------------------

    /**
     * Calls [number] through the telecom service with [handle] (or the remembered/default account
     * when null). Without CALL_PHONE the system dialer opens with the number instead.
     * [source] tells where the call came from, for the call screen.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    @JvmOverloads
    fun placeCall(
        activity: Activity,
        number: String,
        handle: PhoneAccountHandle? = null,
        extras: Bundle? = null,
        source: Int = 0,
    ) {
        if (number.isEmpty()) return
        val uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null)
        val telecom = getTelecomManager(activity)
        if (telecom != null && hasPermission(activity, Manifest.permission.CALL_PHONE)) {
            val callExtras = Bundle(extras ?: Bundle())
            val account = handle ?: SimAccountStore(activity).defaultOutgoingHandle(number)
            if (account != null) callExtras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account)
            callExtras.putInt("CALL_SOURCE", source)
            try {
                telecom.placeCall(uri, callExtras)
                return
            } catch (e: SecurityException) {
                Log.w(TAG, "placeCall refused", e)
            }
        }
        dial(activity, number)
    }

    @JvmStatic
    @JvmOverloads
    fun startCall(activity: Activity, number: String, handle: PhoneAccountHandle? = null, extras: Bundle? = null, source: Int = 0) =
        placeCall(activity, number, handle, extras, source)

    /** Calls [number] (the group page passes the number first); nothing happens without a number. */
    @JvmStatic
    fun startCall(number: String?, activity: Activity) {
        if (!number.isNullOrEmpty()) placeCall(activity, number)
    }

    @JvmStatic
    fun callNumber(activity: Activity, number: String) = placeCall(activity, number)

    /** Opens the dialer with [number] filled in (ACTION_DIAL needs no permission). */
    @JvmStatic
    fun dial(activity: Activity, number: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showErrorToast(activity, e)
        }
    }

    @JvmStatic
    fun sendMessage(activity: Activity, number: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showErrorToast(activity, e)
        }
    }

    @JvmStatic fun sendSms(activity: Activity, number: String) = sendMessage(activity, number)
    @JvmStatic fun messageNumber(activity: Activity, number: String) = sendMessage(activity, number)

    // ------------------------------------------------------------------------------------------
    // Contacts
    // ------------------------------------------------------------------------------------------

    /** Opens the app's contact screen ([ContactDetailActivity]) on the contact with this id. */
    @JvmStatic
    fun openContact(contactId: Int, activity: Activity) {
        activity.startActivity(Intent(activity, ContactDetailActivity::class.java).putExtra("CONTACT_ID", contactId))
    }

    /** Opens the app's contact screen on the contact with this lookup key; nothing when none has it. */
    @JvmStatic
    fun openContact(lookupKey: String, activity: Activity) {
        var contactId: Int? = null
        queryContacts(activity, ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.CONTACT_ID),
            ContactsContract.Data.LOOKUP_KEY + " = ?", arrayOf(lookupKey), null, true) { contactId = contactId ?: it.getInt(0) }
        contactId?.let { openContact(it, activity) }
    }

    /** Opens the contact that has [number], or the "add contact" screen when none has. */
    @JvmStatic
    fun viewContact(number: String?, activity: Activity) {
        if (number.isNullOrEmpty()) return
        val contactId = findContactId(activity, number)
        if (contactId != null) {
            openContact(contactId, activity)
        } else {
            val intent = Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
                type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
                putExtra(ContactsContract.Intents.Insert.PHONE, number)
            }
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showErrorToast(activity, e)
            }
        }
    }

    private fun findContactId(context: Context, number: String): Int? {
        if (!isPermissionGranted(context)) return null
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return try {
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use {
                if (it.moveToFirst()) it.getInt(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs a query on the ContentResolver and hands each row to [rowMapper]. With [showErrors]
     * false, failures are only logged.
     */
    @JvmStatic
    fun queryContacts(
        context: Context,
        uri: Uri,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        showErrors: Boolean,
        rowMapper: (Cursor) -> Any?,
    ) {
        try {
            context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
                while (cursor.moveToNext()) rowMapper(cursor)
            }
        } catch (e: Exception) {
            if (showErrors) logError(context, e)
        }
    }

    @JvmStatic
    fun queryCallLog(
        context: Context,
        uri: Uri,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        showErrors: Boolean,
        rowMapper: (Cursor) -> Any?,
    ) = queryContacts(context, uri, projection, selection, selectionArgs, sortOrder, showErrors, rowMapper)

    /**
     * The contacts that have phone numbers (id, name, photo, numbers), for matching call-log
     * numbers against; empty without READ_CONTACTS.
     */
    @JvmStatic
    fun getCallLogContacts(context: Context): ArrayList<ContactInfo> {
        val byRawId = LinkedHashMap<Int, ContactInfo>()
        if (!isPermissionGranted(context)) return ArrayList()
        // The name format of Settings, as ContactsHelper reads it: "Start with surname" takes the surname-first name.
        val surnameFirst = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_name_with_surname", false)
        val projection = arrayOf(
            Phone.RAW_CONTACT_ID, Phone.CONTACT_ID, if (surnameFirst) Phone.DISPLAY_NAME_ALTERNATIVE else Phone.DISPLAY_NAME, Phone.PHOTO_URI,
            Phone.NUMBER, Phone.NORMALIZED_NUMBER, Phone.TYPE, Phone.LABEL, Phone.IS_PRIMARY,
            Phone.STARRED, Phone.LOOKUP_KEY,
        )
        queryContacts(context, Phone.CONTENT_URI, projection, null, null, null, false) { cursor ->
            val rawId = cursor.getInt(0)
            val contact = byRawId.getOrPut(rawId) {
                ContactInfo(
                    id = rawId,
                    contactId = cursor.getInt(1),
                    displayNameAlt = cursor.getString(2).orEmpty(),
                    photoUri = cursor.getString(3).orEmpty(),
                    starred = cursor.getInt(9),
                    lookupKey = cursor.getString(10).orEmpty(),
                )
            }
            val number = cursor.getString(4).orEmpty()
            val normalized = cursor.getString(5) ?: PhoneNumberUtils.normalizeNumber(number)
            contact.phoneNumbers.add(
                ContactDataItem(number, cursor.getInt(6), cursor.getString(7).orEmpty(), normalized.orEmpty(), cursor.getInt(8) != 0)
            )
        }
        return ArrayList(byRawId.values)
    }

    /** The contact among [contacts] (or the provider's, when null) that has [number], or null. */
    @JvmStatic
    fun findContact(context: Context, number: String?, contacts: List<ContactInfo>? = null): ContactInfo? {
        if (number.isNullOrEmpty()) return null
        val list = contacts ?: getCallLogContacts(context)
        return list.firstOrNull { it.doesContainPhoneNumber(number) }
    }

    /** The normalized numbers of the system's blocked list; empty when this app may not read it. */
    @JvmStatic
    fun getKnownNumbers(context: Context): HashSet<String> {
        val numbers = HashSet<String>()
        val columns = arrayOf(BlockedNumbers.COLUMN_ORIGINAL_NUMBER, BlockedNumbers.COLUMN_E164_NUMBER)
        queryContacts(context, BlockedNumbers.CONTENT_URI, columns, null, null, null, false) { cursor ->
            columns.indices.mapNotNull { cursor.getString(it) }.filter { it.isNotEmpty() }.forEach { numbers.add(PhoneNumberUtils.normalizeNumber(it)) }
        }
        return numbers
    }

    @JvmStatic
    fun isKnownNumber(context: Context, number: String, knownNumbers: Collection<String>? = null): Boolean {
        val normalized = PhoneNumberUtils.normalizeNumber(number)
        val known = knownNumbers ?: getKnownNumbers(context)
        return known.contains(normalized) || known.any { PhoneNumberUtils.compare(it, normalized) }
    }

    // ------------------------------------------------------------------------------------------
    // Call log
    // ------------------------------------------------------------------------------------------

    /** "?,?,?," with [count] marks, for an IN (...) clause (callers trim the last comma). */
    @JvmStatic
    fun questionMarks(count: Int): String = "?,".repeat(count)

    /** Deletes every call-log row of [number]. */
    @JvmStatic
    fun deleteNumberCalls(context: Context, number: String) {
        if (!hasPermission(context, Manifest.permission.WRITE_CALL_LOG)) return
        try {
            context.contentResolver.delete(Calls.CONTENT_URI, Calls.NUMBER + " = ?", arrayOf(number))
        } catch (e: Exception) {
            logError(context, e)
        }
    }

    @JvmStatic fun clearCallLog(context: Context, number: String) = deleteNumberCalls(context, number)

    // ------------------------------------------------------------------------------------------
    // Blocked numbers (the system's BlockedNumberContract; only the default dialer may write it)
    // ------------------------------------------------------------------------------------------

    @JvmStatic
    fun blockNumber(context: Context, number: String): Boolean {
        return try {
            val values = ContentValues().apply {
                put(android.provider.BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number)
            }
            context.contentResolver.insert(android.provider.BlockedNumberContract.BlockedNumbers.CONTENT_URI, values) != null
        } catch (e: Exception) {
            logError(context, e)
            false
        }
    }

    @JvmStatic
    fun unblock(context: Context, number: String): Boolean {
        return try {
            android.provider.BlockedNumberContract.unblock(context, number) > 0
        } catch (e: Exception) {
            logError(context, e)
            false
        }
    }

    /** Takes [number] off the blocked list. */
    @JvmStatic fun removeNumber(context: Context, number: String) = unblock(context, number)

    // ------------------------------------------------------------------------------------------
    // Dates and text
    // ------------------------------------------------------------------------------------------

    /** The header a call list shows above calls of one day: "Today", "Yesterday" or the date. */
    @JvmStatic
    fun getDateHeader(timeMillis: Long, context: Context): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
        return when {
            DateUtils.isToday(timeMillis) -> todayLabel(context)
            DateUtils.isToday(timeMillis + DateUtils.DAY_IN_MILLIS) -> yesterdayLabel(context)
            sameYear -> SimpleDateFormat("d MMMM", Locale.getDefault()).format(Date(timeMillis))
            else -> SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(Date(timeMillis))
        }
    }

    @JvmStatic
    fun formatDate(context: Context, timeMillis: Long): String = getDateHeader(timeMillis, context)

    private fun todayLabel(context: Context): String =
        DateUtils.getRelativeTimeSpanString(System.currentTimeMillis(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()

    private fun yesterdayLabel(context: Context): String =
        DateUtils.getRelativeTimeSpanString(
            System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS
        ).toString()

    /** URL-encodes [text] as UTF-8. */
    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")
}
