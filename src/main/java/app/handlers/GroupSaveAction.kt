package app.handlers

import android.os.Handler
import android.os.Looper
import app.contacts.ContactGroup
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Background work of the contact page's group picker; run off the main thread. Kind 0 makes the
 * shown contact a member of exactly the [ContactGroup]s in [items] (joining the new ones, leaving
 * the ones no longer picked), then runs [onSaved] on the main thread.
 */
class GroupSaveAction(
    private val kind: Int,
    private val items: List<*>,
    private val host: ContactDetailActivity,
    private val onSaved: () -> Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val contact = host.contact
                if (contact != null) {
                    val helper = host.contactRepository()
                    val picked = items.filterIsInstance<ContactGroup>()
                    val pickedIds = picked.map { it.id }.toSet()
                    val currentIds = contact.groups.map { it.id }.toSet()
                    contact.groups.filter { it.id !in pickedIds }
                        .forEach { helper.removeContactsFromGroup(listOf(contact), it.id) }
                    picked.filter { it.id !in currentIds }
                        .forEach { helper.addContactsToGroup(listOf(contact), it.id) }
                    contact.groups = ArrayList(picked)
                }
                Handler(Looper.getMainLooper()).post { onSaved() }
            }
            else -> throw IllegalArgumentException("Unknown group save action $kind")
        }
    }
}
