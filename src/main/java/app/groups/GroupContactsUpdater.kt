package app.groups

import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/**
 * The group page's contact picker came back (runs off the main thread): the picked contacts join
 * the group, the unpicked ones leave it, and the contacts are then reloaded so the page shows the
 * new members. Either list may be null (nothing to do for it).
 */
class GroupContactsUpdater(
    private val addedContacts: ArrayList<*>?,
    private val fragment: GroupDetailFragment,
    private val removedContacts: ArrayList<*>?,
) : () -> Unit {
    override fun invoke() {
        val groupId = fragment.group.id ?: return
        val added = addedContacts?.filterIsInstance<ContactInfo>().orEmpty()
        val removed = removedContacts?.filterIsInstance<ContactInfo>().orEmpty()
        if (added.isNotEmpty()) fragment.contactsHelper.addContactsToGroup(added, groupId)
        if (removed.isNotEmpty()) fragment.contactsHelper.removeContactsFromGroup(removed, groupId)
        fragment.activity?.runOnUiThread { fragment.groupViewModel.refreshContacts() }
    }
}
