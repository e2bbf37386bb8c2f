package app.handlers

import app.analytics.AppUtils
import app.contacts.ContactGroup
import app.contacts.ContactsHelper
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

// The group page's members that [ObjectCreator] kind 1 (its group picker list) uses.

/** The contacts helper the page was given. */
fun GroupDetailFragment.getContactsHelper(): ContactsHelper = contactsHelper

/**
 * A group picked in the page's group list: the contacts ticked on the page join that group (in
 * the background); the ticks are then cleared.
 */
@Suppress("FunctionName")
fun GroupDetailFragment.Companion.MemberListener(fragment: GroupDetailFragment): (ContactGroup) -> Unit = { group ->
    val ids = fragment.contactsAdapter.selectedIds.toList()
    if (ids.isNotEmpty()) {
        val helper = fragment.contactsHelper
        AppUtils.ensureBackgroundThread {
            val members = ids.mapNotNull { helper.findContactById(it) }
            helper.addContactsToGroup(members, group.id)
        }
        fragment.contactsAdapter.selectedIds.clear()
        fragment.contactsAdapter.notifyDataSetChanged()
    }
}
