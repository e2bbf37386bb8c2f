/*
 * Reads contacts by querying ContactsContract.Data rows and folding them into one ContactInfo per
 * raw contact; the public lookups (all, by id, by number) and their many alias names funnel into
 * loadContacts. Group titles from getStoredGroups are read first on every load so that membership
 * rows can be turned into ContactGroup objects. Writes (group create, rename and delete,
 * membership changes, starring) go straight to the provider; failures are logged and never
 * rethrown. Photos and generated avatars are loaded through Glide, with the avatar style read from
 * settings on each call.
 */
package app.contacts

import android.Manifest
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import avatar.ContactAvatarDrawable
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import utils.getAvatarStyle

/**
 * Reads the contacts provider (contacts with their numbers, e-mails, addresses, events, notes,
 * organization, websites and groups), finds contacts by id or number, manages contact groups, and
 * loads contact photos and generated avatars into image views. All provider access goes through the
 * ContentResolver; without READ_CONTACTS the lookups answer empty.
 */
class ContactsHelper(
    val context: Context,
    private val gson: Gson,
    private val preferences: JoltPreference,
) {

    /**
     * Members usable without an instance; isContact needs only a Context.
     */
    companion object {
        private const val TAG = "ContactsHelper"

        /** Generated avatars (styles Beam, Marble, Pixel, Bauhaus, Mono): style, size, seed name. */
        const val AVATAR_BASE_URL = "https://source.boringavatars.com/"

        /** True when [number] belongs to a saved contact. */
        @JvmStatic
        fun isContact(context: Context, number: String?): Boolean {
            // Null or empty numbers and a missing READ_CONTACTS grant answer false without
            // touching the provider; a failing query also answers false.
            if (number.isNullOrEmpty() || !canRead(context)) return false
            // The number is URI-encoded because it becomes a path segment, so characters such as
            // '+' or '#' reach the provider intact; PhoneLookup matches it by phone-number
            // comparison rather than exact text.
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            return try {
                context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                    ?.use { it.moveToFirst() } ?: false
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Checked on every call, since the runtime grant can be revoked while the app runs.
         */
        private fun canRead(context: Context) =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    // ------------------------------------------------------------------------------------------
    // Reading contacts
    // ------------------------------------------------------------------------------------------

    /** Every contact, sorted by name; [callback] gets them too when given. */
    fun getContacts(callback: ((ArrayList<ContactInfo>) -> Unit)? = null): ArrayList<ContactInfo> {
        // With no selection every Data row is read; the callback runs on the calling thread before
        // the list is returned.
        val contacts = loadContacts(null, null)
        callback?.invoke(contacts)
        return contacts
    }

    /** The contact with this aggregate id (or raw id), or null. */
    fun getContactWithId(id: Int): ContactInfo? {
        // Ids of zero or below are treated as "no contact" and cost no query.
        if (id <= 0) return null
        // The id is tried as an aggregate contact id first and only then as a raw id, so a miss
        // costs two queries. Results are per raw contact, so an aggregate made of two raw contacts
        // yields the first by sort name.
        return loadContacts("${Data.CONTACT_ID} = ?", arrayOf(id.toString())).firstOrNull()
            ?: loadContacts("${Data.RAW_CONTACT_ID} = ?", arrayOf(id.toString())).firstOrNull()
    }

    fun findContactById(id: Int): ContactInfo? = getContactWithId(id)

    /** The saved contact that has [number], or null. */
    fun getContactByNumber(number: String?): ContactInfo? {
        if (number.isNullOrEmpty() || !canRead(context)) return null
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        // PhoneLookup._ID is the aggregate contact id, which getContactWithId tries first.
        val contactId = try {
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use {
                if (it.moveToFirst()) it.getInt(0) else null
            }
        } catch (e: Exception) {
            null
        }
        // A number PhoneLookup did not match falls through to a scan of every contact, comparing
        // numbers with ContactInfo.doesContainPhoneNumber.
        if (contactId != null) return getContactWithId(contactId)
        return loadContacts(null, null).firstOrNull { it.doesContainPhoneNumber(number) }
    }

    /**
     * Alias names for the same number lookup, kept for callers elsewhere.
     */
    fun getContactInfo(number: String): ContactInfo? = getContactByNumber(number)
    fun findContact(number: String?): ContactInfo? = getContactByNumber(number)

    /** The first contact whose data rows match [selection] (a ContactsContract.Data selection), or null. */
    fun findContact(selection: String, selectionArgs: Array<String?>): ContactInfo? =
        loadContacts(selection, selectionArgs.map { it.orEmpty() }.toTypedArray()).firstOrNull()
    fun lookupContact(number: String?): ContactInfo? = getContactByNumber(number)

    /**
     * Ignores this helper's own context and uses the one passed in.
     */
    fun isSavedContact(context: Context, number: String?): Boolean = isContact(context, number)

    /** Reads the Data rows (of the contacts that match [selection]) into contacts keyed by raw id. */
    private fun loadContacts(selection: String?, selectionArgs: Array<String>?): ArrayList<ContactInfo> {
        // Without the permission callers get an empty list, not an exception.
        if (!canRead(context)) return ArrayList()
        val contacts = LinkedHashMap<Int, ContactInfo>()
        // Loaded before the Data query because membership rows carry only a group id; groups
        // filtered out there are dropped from contacts too.
        val groups = getStoredGroups()
        // Read once per load and copied into each contact, so a changed setting shows on the next
        // load.
        val surnameFirst = preferences.sharedPreferences.getBoolean("start_name_with_surname", false)
        // Columns are read by position below (0 raw id, 1 contact id, 2 mimetype, 3–8 DATA1–DATA6,
        // 9 primary, 10 starred, 11–12 photos, 13 lookup key, 14 display name, 15 account);
        // reordering this array breaks every getter.
        val projection = arrayOf(
            Data.RAW_CONTACT_ID, Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3,
            Data.DATA4, Data.DATA5, Data.DATA6, Data.IS_PRIMARY, Data.STARRED, Data.PHOTO_URI,
            Data.PHOTO_THUMBNAIL_URI, Data.LOOKUP_KEY, Data.DISPLAY_NAME, ContactsContract.RawContacts.ACCOUNT_NAME,
        )
        try {
            context.contentResolver.query(Data.CONTENT_URI, projection, selection, selectionArgs, null)?.use { c ->
                while (c.moveToNext()) {
                    val rawId = c.getInt(0)
                    // The first row of a raw contact creates it with the contact-level columns;
                    // later rows only add their data, so those columns are taken from whichever
                    // row comes first.
                    val contact = contacts.getOrPut(rawId) {
                        ContactInfo(
                            id = rawId,
                            contactId = c.getInt(1),
                            starred = c.getInt(10),
                            photoUri = c.getString(11).orEmpty(),
                            thumbnailUri = c.getString(12).orEmpty(),
                            lookupKey = c.getString(13).orEmpty(),
                            displayNameAlt = c.getString(14).orEmpty(),
                            source = c.getString(15).orEmpty(),
                        ).apply { startWithSurname = surnameFirst }
                    }
                    val data1 = c.getString(3).orEmpty()
                    // DATA2 holds the type code for numbers, e-mails and the like; a missing or
                    // non-numeric value becomes 0, the custom type, with DATA3 as its label.
                    val type = c.getString(4)?.toIntOrNull() ?: 0
                    val label = c.getString(5).orEmpty()
                    when (c.getString(2)) {
                        CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                            // DATA2 given, DATA3 family, DATA4 prefix, DATA5 middle, DATA6 suffix
                            contact.firstName = c.getString(4).orEmpty()
                            contact.surname = c.getString(5).orEmpty()
                            contact.prefix = c.getString(6).orEmpty()
                            contact.middleName = c.getString(7).orEmpty()
                            contact.suffix = c.getString(8).orEmpty()
                        }
                        CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> contact.nickname = data1
                        CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                            // For phone rows DATA4 (index 6) is the provider's normalized number;
                            // when absent the raw DATA1 is normalized here, e.g. "(555) 123-4567"
                            // becomes "5551234567".
                            val normalized = c.getString(6) ?: PhoneNumberUtils.normalizeNumber(data1)
                            contact.phoneNumbers.add(ContactDataItem(data1, type, label, normalized.orEmpty(), c.getInt(9) != 0))
                        }
                        // E-mails, addresses, events and IM handles keep only value, type and
                        // label; primary flags are read for numbers alone.
                        CommonDataKinds.Email.CONTENT_ITEM_TYPE -> contact.emails.add(ContactDataItem(data1, type, label))
                        CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> contact.addresses.add(ContactDataItem(data1, type, label))
                        CommonDataKinds.Event.CONTENT_ITEM_TYPE -> contact.events.add(ContactDataItem(data1, type, label))
                        CommonDataKinds.Im.CONTENT_ITEM_TYPE -> contact.ims.add(ContactDataItem(data1, type, label))
                        // Only one note and one organization are kept; a later row of the same
                        // kind replaces the earlier.
                        CommonDataKinds.Note.CONTENT_ITEM_TYPE -> contact.notes = data1
                        CommonDataKinds.Website.CONTENT_ITEM_TYPE -> contact.websites.add(data1)
                        // DATA1 is the company and DATA4 (index 6) the job title.
                        CommonDataKinds.Organization.CONTENT_ITEM_TYPE ->
                            contact.organization = ContactOrganization(data1, c.getString(6).orEmpty())
                        CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE -> {
                            // GROUP_ROW_ID is stored in DATA1, so the text is parsed back to a
                            // Long; a non-numeric value gives null and matches no group.
                            val groupId = data1.toLongOrNull()
                            groups.firstOrNull { it.id == groupId }?.let { contact.groups.add(it) }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "loadContacts", e)
        }
        // Query order is discarded; contacts are sorted by lower-cased display name, so "bob"
        // comes before "Carol" regardless of case.
        return ArrayList(contacts.values.sortedBy { it.sortName.lowercase() })
    }

    // ------------------------------------------------------------------------------------------
    // Groups
    // ------------------------------------------------------------------------------------------

    /** The visible contact groups with their titles. */
    fun getStoredGroups(): ArrayList<ContactGroup> {
        val groups = ArrayList<ContactGroup>()
        if (!canRead(context)) return groups
        val projection = arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE, ContactsContract.Groups.SYSTEM_ID)
        // Keeps only groups that are not auto-add, not the favourites group and not deleted, i.e.
        // those a user can pick.
        val selection = "${ContactsContract.Groups.AUTO_ADD} = ? AND ${ContactsContract.Groups.FAVORITES} = ? AND ${ContactsContract.Groups.DELETED} = ?"
        try {
            context.contentResolver.query(ContactsContract.Groups.CONTENT_URI, projection, selection, arrayOf("0", "0", "0"), null)?.use { c ->
                while (c.moveToNext()) {
                    val title = c.getString(1) ?: continue
                    // Only a system group whose title is already listed is skipped; two user
                    // groups both named "Work" are both kept, but a system "Work" after a user
                    // "Work" is not.
                    if (c.getString(2) != null && groups.any { it.title == title }) continue
                    groups.add(ContactGroup(c.getLong(0), title))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "getStoredGroups", e)
        }
        return groups
    }

    /** Creates a group named [title]; null when the provider refuses. */
    fun createNewGroup(title: String): ContactGroup? {
        return try {
            val values = ContentValues().apply { put(ContactsContract.Groups.TITLE, title) }
            val uri = context.contentResolver.insert(ContactsContract.Groups.CONTENT_URI, values) ?: return null
            // The new row id is the last path segment of the returned URI; a non-numeric segment
            // yields null just like a refused insert.
            ContactGroup(uri.lastPathSegment?.toLongOrNull() ?: return null, title)
        } catch (e: Exception) {
            Log.e(TAG, "createNewGroup", e)
            null
        }
    }

    fun renameGroup(group: ContactGroup) {
        try {
            val values = ContentValues().apply { put(ContactsContract.Groups.TITLE, group.title) }
            // Matches by id only; the title in [group] replaces whatever the provider holds, and
            // zero matching rows is silently accepted.
            context.contentResolver.update(ContactsContract.Groups.CONTENT_URI, values, "${ContactsContract.Groups._ID} = ?", arrayOf(group.id.toString()))
        } catch (e: Exception) {
            Log.e(TAG, "renameGroup", e)
        }
    }

    /** Deletes the group with this id. */
    fun deleteGroup(id: Long) {
        try {
            // Marked as coming from a sync adapter so the provider removes the row instead of only
            // flagging it deleted.
            val uri = ContactsContract.Groups.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()
            context.contentResolver.delete(uri, "${ContactsContract.Groups._ID} = ?", arrayOf(id.toString()))
        } catch (e: Exception) {
            Log.e(TAG, "deleteGroup", e)
        }
    }

    /**
     * Alias of deleteGroup.
     */
    fun removeGroup(id: Long) = deleteGroup(id)

    fun addContactsToGroup(contacts: List<ContactInfo>, groupId: Long) {
        val operations = ArrayList<ContentProviderOperation>()
        contacts.forEach {
            // Membership rows are keyed by the raw contact id (ContactInfo.id), not the aggregate
            // id.
            operations.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, it.id)
                    .withValue(Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                    .build()
            )
        }
        // All inserts go in one batch; an empty list sends nothing.
        applyBatch(operations)
    }

    fun removeContactsFromGroup(contacts: List<ContactInfo>, groupId: Long) {
        val operations = ArrayList<ContentProviderOperation>()
        contacts.forEach {
            // GROUP_ROW_ID lives in DATA1, so matching DATA1 to the group id removes exactly this
            // membership row for each raw contact.
            operations.add(
                ContentProviderOperation.newDelete(Data.CONTENT_URI)
                    .withSelection(
                        "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ? AND ${Data.DATA1} = ?",
                        arrayOf(it.id.toString(), CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId.toString())
                    )
                    .build()
            )
        }
        applyBatch(operations)
    }

    /** Stars or unstars the contacts (the favourites). */
    fun setStarred(contacts: List<ContactInfo>, starred: Boolean) {
        // Each contact has its own try, so one failing update does not stop the rest.
        contacts.forEach {
            try {
                val values = ContentValues().apply { put(ContactsContract.Contacts.STARRED, if (starred) 1 else 0) }
                // Starring is written on the aggregate contact (contactId), unlike group
                // membership.
                context.contentResolver.update(ContactsContract.Contacts.CONTENT_URI, values, "${ContactsContract.Contacts._ID} = ?", arrayOf(it.contactId.toString()))
                // The in-memory flag follows the request once update returns, even when no row
                // matched.
                it.starred = if (starred) 1 else 0
            } catch (e: Exception) {
                Log.e(TAG, "setStarred", e)
            }
        }
    }

    /**
     * Shorthands for setStarred, called for the favourites picker's additions and removals.
     */
    fun addFavorites(contacts: List<ContactInfo>) = setStarred(contacts, true)
    fun removeFavorites(contacts: List<ContactInfo>) = setStarred(contacts, false)

    private fun applyBatch(operations: ArrayList<ContentProviderOperation>) {
        // Skips the provider call when there is nothing to apply.
        if (operations.isEmpty()) return
        try {
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
        } catch (e: Exception) {
            Log.e(TAG, "applyBatch", e)
        }
    }

    // ------------------------------------------------------------------------------------------
    // Photos and avatars
    // ------------------------------------------------------------------------------------------

    /** The image model Glide loads for a generated avatar of [name] in [style]. */
    fun getAvatarModel(style: String, name: String): Any? =
        if (name.isBlank()) null else AVATAR_BASE_URL + style.lowercase() + "/120/" + Uri.encode(name)

    /**
     * Alias names of getAvatarModel, which gives null for a blank name.
     */
    fun getAvatarUri(style: String, name: String): Any? = getAvatarModel(style, name)
    fun getAvatar(style: String, name: String): Any? = getAvatarModel(style, name)

    /** Loads the photo at [path] into [imageView], showing [placeholder] while loading, when empty or on error. */
    fun loadContactPhoto(path: String?, imageView: ImageView, placeholder: Drawable?) {
        try {
            // An empty path never reaches Glide; the placeholder is set directly.
            if (path.isNullOrEmpty()) {
                imageView.setImageDrawable(placeholder)
                return
            }
            // The same drawable serves as loading and error image, and the result is cropped to a
            // circle.
            Glide.with(imageView).load(path).placeholder(placeholder).error(placeholder).circleCrop().into(imageView)
        } catch (e: Exception) {
            Log.w(TAG, "loadContactPhoto", e)
            imageView.setImageDrawable(placeholder)
        }
    }

    /** Loads the photo at [photoUri], or else an avatar of [name] in the chosen style, into [imageView]. */
    fun loadPhoto(photoUri: String?, imageView: ImageView, name: String?) {
        // The style is read from settings on each call; "Letter" draws initials locally, any other
        // style builds a model for a generated avatar, which is null for a blank name.
        val style = getAvatarStyle(context)
        // The same name serves as both arguments of setName.
        val avatar = if (style == "Letter") ContactAvatarDrawable(context).apply { setName(name, name) }
        else getAvatarModel(style, name.orEmpty())
        try {
            val request = Glide.with(imageView)
            if (photoUri.isNullOrEmpty()) {
                request.load(avatar).circleCrop().into(imageView)
            } else {
                // When the photo fails to load, Glide falls back to the avatar request, also
                // cropped to a circle.
                request.load(photoUri).error(request.load(avatar).circleCrop()).circleCrop().into(imageView)
            }
        } catch (e: Exception) {
            // An exception from Glide is logged and the view keeps whatever it showed before.
            Log.w(TAG, "loadPhoto", e)
        }
    }
}
