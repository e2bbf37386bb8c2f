package app.contacts

import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/**
 * Background work on a group's contacts. Kind 1 takes [contacts] out of [fragment]'s group in the
 * contacts provider, then reloads the group's list on the main thread.
 */
class ContactsListAction(
    private val fragment: GroupDetailFragment,
    private val contacts: List<*>,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> {
                val members = contacts.filterIsInstance<ContactInfo>()
                if (members.isNotEmpty()) {
                    fragment.contactsHelper.removeContactsFromGroup(members, fragment.group.id)
                }
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.contactsAdapter.selectionMode = false
                        fragment.contactsAdapter.selectedIds.clear()
                        fragment.updateToolbar()
                        fragment.groupViewModel.refreshContacts()
                        fragment.refreshContacts()
                    }
                }
            }
            else -> throw IllegalArgumentException("Unknown contacts action $kind")
        }
    }
}
