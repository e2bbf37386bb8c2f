package app.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import com.google.gson.Gson
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import core.AppContextHolder

/**
 * Contacts-provider work to run off the main thread (AppUtils.execute / ensureBackgroundThread):
 * - kind 0: takes [contacts] out of the favourites (unstars them);
 * - kind 1: adds [contacts] to the favourites (stars them);
 * - kind 2: reads the stored contact groups and hands them, as an ArrayList of ContactGroup, to
 *   the callback on the main thread (the groups page recounts and shows them).
 */
class ContactsHelperTask private constructor(
    private val kind: Int,
    private val helper: ContactsHelper?,
    private val contacts: List<ContactInfo>,
    private val callback: ((Any?) -> Any?)?,
) : () -> Unit {

    /** Favourites work: kind 0 removes [contacts] from the favourites, 1 adds them. */
    constructor(kind: Int, helper: ContactsHelper, contacts: List<ContactInfo>) :
        this(kind, helper, contacts, null)

    /**
     * Reloads the contact groups for [callback]. [source] is the ContactsHelper to read with, or
     * anything else (a repository), in which case the application's contacts are read.
     */
    constructor(source: Any?, callback: (Any?) -> Any?) :
        this(KIND_GROUPS, source as? ContactsHelper, emptyList(), callback)

    override fun invoke() {
        when (kind) {
            0 -> helper?.removeFavorites(contacts)
            1 -> helper?.addFavorites(contacts)
            else -> {
                val contactsHelper = helper ?: AppContextHolder.context?.let { newHelper(it) }
                val groups: ArrayList<ContactGroup> = contactsHelper?.getStoredGroups() ?: ArrayList()
                // The callback publishes to the pages' live data, so it runs on the main thread.
                callback?.let { Handler(Looper.getMainLooper()).post { it.invoke(groups) } }
            }
        }
    }

    private fun newHelper(context: Context) = ContactsHelper(context, Gson(), JoltPreference(context, Gson(), 2))

    companion object {
        const val KIND_GROUPS = 2
    }
}
