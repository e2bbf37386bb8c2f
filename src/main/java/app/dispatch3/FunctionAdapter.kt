/*
 * Dispatches one callback argument by kind. Kind 0 passes a HashMap to a MapResultReceiver. Kind 1
 * shows or hides a ContactsFragment's empty state and hands the list to its adapter. Any other
 * kind fills a ContactPickerDialog with copies of the ContactInfo items, marks it loaded and
 * refreshes it. Every branch returns Unit.
 */
package app.dispatch3

import app.analytics.AppUtils
import app.contacts.ContactPickerDialog
import app.contacts.ContactInfo
import biz.obretia.ctunesdialer.fragments.ContactsFragment

class FunctionAdapter(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> (target as MapResultReceiver).onMapResult((arg as java.util.HashMap<*, *>))
            1 -> {
                val fragment = target as ContactsFragment
                val list = arg as List<*>
                val isEmpty = list.isEmpty()
                val binding = fragment.binding
                // The empty state is shown only while there are no contacts
                AppUtils.visibleIf(binding.emptyState.root, isEmpty)
                fragment.contactsAdapter.updateContacts(list)
            }
            else -> {
                val dialog = target as ContactPickerDialog
                val list = arg as ArrayList<*>
                for (contact in list as Iterable<ContactInfo>) {
                    // The dialog stores copies, not the objects from the passed list.
                    dialog.contacts.add(contact.copy())
                }
                dialog.contactsLoaded = true
                dialog.refreshList()
            }
        }
        return Unit
    }
}
