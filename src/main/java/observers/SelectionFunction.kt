package observers

import biz.obretia.ctunesdialer.fragments.ContactsFragment

/**
 * Observes a page's selection mode. Kind 1 is the contacts page: when the selection ends, the
 * ticks are cleared and the rows drawn again; the toolbar's back arrow shows while selecting.
 */
class SelectionFunction(private val fragment: ContactsFragment, private val kind: Int) : (Boolean?) -> Unit {

    override fun invoke(selecting: Boolean?) {
        val adapter = fragment.contactsAdapter
        if (selecting == true) {
            adapter.selectionMode = true
        } else if (adapter.selectionMode) {
            adapter.selectionMode = false
            adapter.selectedIds.clear()
            adapter.refreshItems()
        }
    }
}
