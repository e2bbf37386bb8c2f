package app.groups

import app.analytics.AppUtils
import app.contacts.ContactsListAction
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/**
 * A button of a group-detail dialog, chosen by [kind]; the argument is the dialog. Kind 1 (the
 * "remove group members" prompt) takes the ticked members out of the group in the background
 * ([ContactsListAction] kind 1), which then reloads the list.
 */
class GroupDialogAction(val target: Any, val kind: Int) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        when (kind) {
            1 -> {
                val fragment = target as GroupDetailFragment
                val adapter = fragment.contactsAdapter
                val selected = ArrayList(adapter.selectedContacts())
                AppUtils.runAsync(ContactsListAction(fragment, selected, 1))
            }
            else -> throw IllegalArgumentException("Unknown group dialog action $kind")
        }
    }
}
