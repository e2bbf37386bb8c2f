package com.zenvovo.phoneapp.modules.incallui

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import java.util.concurrent.ConcurrentHashMap

/**
 * The contacts of the calls on the in-call screen: looks a number up in the contacts provider
 * and keeps the contact it finds (a number with no contact is looked up again, as the contact may
 * be saved in the meantime). Also read under the name ContactCache.
 */
class ContactInfoCache private constructor(context: Context) {

    /** One looked-up contact: its display name, the number as dialled, and its photo. */
    data class ContactEntry(
        @JvmField val name: String?,
        @JvmField val number: String,
        @JvmField val photoUri: String?,
        @JvmField val lookupKey: String?,
    ) {
        /** The display name, as the call-card notes read it. */
        val displayName: String? get() = name
    }

    private val appContext = context.applicationContext
    private val entries = ConcurrentHashMap<String, ContactEntry>()

    /** The contact of the call with [callId], or null when the call or its contact is unknown. */
    fun getInfo(callId: String?): ContactEntry? {
        if (callId == null) return null
        val call = CallManager.getInstance().callList.getCallById(callId) ?: return null
        return getEntry(call.contactKey)
    }

    /** The contact of [number] (a call's contact key), or null when no contact has it. */
    fun getEntry(number: String?): ContactEntry? {
        if (number.isNullOrEmpty()) return null
        val entry = entries[number] ?: lookUp(number).also { if (it.name != null) entries[number] = it }
        return if (entry.name == null) null else entry
    }

    /** The contact of the call with [callId]: [getInfo] under the call-card notes' name. */
    fun findByKey(callId: String?): ContactEntry? = getInfo(callId)

    /** Forgets what was looked up, e.g. after the contacts changed. */
    fun clear() = entries.clear()

    private fun lookUp(number: String): ContactEntry {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val projection = arrayOf(
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.PHOTO_URI,
            ContactsContract.PhoneLookup.LOOKUP_KEY,
        )
        try {
            appContext.contentResolver.query(uri, projection, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    return ContactEntry(c.getString(0), number, c.getString(1), c.getString(2))
                }
            }
        } catch (e: RuntimeException) {
            // No contacts permission or provider: the call shows its number.
            android.util.Log.w("ContactInfoCache", "contact lookup failed", e)
        }
        return ContactEntry(null, number, null, null)
    }

    companion object {
        /** [getInstance] under the call-card notes' name. */
        @JvmStatic
        fun from(context: Context?): ContactInfoCache = getInstance(context)

        @Volatile
        private var instance: ContactInfoCache? = null

        @JvmStatic
        fun getInstance(context: Context?): ContactInfoCache =
            instance ?: synchronized(this) {
                instance ?: ContactInfoCache(
                    context ?: CallManager.getInstance().context ?: CallManager.getInstance().inCallService
                        ?: throw IllegalStateException("no context for the contact lookups")
                ).also { instance = it }
            }
    }
}
