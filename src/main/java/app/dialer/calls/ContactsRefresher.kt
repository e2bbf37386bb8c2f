/*
 * Hands the message actions of the favourites and groups menus to the system. Kind 1 goes through
 * AppUtils.sendMessage with a single number. Any other kind builds one multi-recipient smsto
 * intent here.
 */
package app.dialer.calls

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.analytics.AppUtils
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/**
 * Message items of the favourites and groups menus. Kind 1 (contact, favourites fragment) opens a
 * new SMS to the contact's number; kind 2 (groups fragment, group) opens one addressed to every
 * member's number.
 */
class ContactsRefresher(val kind: Int, val first: Any, val second: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                val contact = first as ContactInfo
                val fragment = second as FavouritesFragment
                // A contact with no primary number, or a fragment no longer attached, ends the
                // action silently.
                val number = contact.primaryNumber() ?: return
                val activity = fragment.activity ?: return
                AppUtils.sendMessage(activity, number)
            }
            else -> {
                val fragment = first as GroupsFragment
                val group = second as ContactGroup
                val activity = fragment.activity ?: return
                // Members without a primary number are dropped, and repeated numbers are kept only
                // once. If none remain, nothing opens.
                val numbers = fragment.getGroupsForContact(group).mapNotNull { it.primaryNumber() }.distinct()
                if (numbers.isEmpty()) return
                // Numbers are URI-encoded and joined with ";", so "555 1" and "555 2" give
                // "smsto:555%201;555%202".
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers.joinToString(";") { Uri.encode(it) }))
                // If no app handles the intent, the trace is printed and the user sees nothing.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
