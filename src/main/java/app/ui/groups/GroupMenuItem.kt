/*
 * Builds the "Send SMS" entry of a contact group's popup menu. invoke fills the holder the menu
 * builder passes in and wires its click to sendSms. sendSms gathers the members' numbers into a
 * single smsto: intent and shows a toast when no app can take it.
 */
package app.ui.groups

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils
import app.contacts.ContactGroup
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/** The group menu's "Send SMS" item: opens the messaging app addressed to every member's number. */
class GroupMenuItem(
    val fragment: GroupsFragment,
    val activity: FragmentActivity,
    val position: Int,
    val index: Int,
    val group: ContactGroup,
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {

    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.label = fragment.getString(R.string.send_sms)
        item.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_message)
        // The constructor's position and index values are used as the icon and label colors.
        item.iconColor = position
        item.labelColor = index
        item.callback = { sendSms() }
    }

    private fun sendSms() {
        // Members without a primary number are dropped and repeats collapse, e.g. [A, null, A, B]
        // becomes [A, B].
        val numbers = fragment.getGroupsForContact(group).mapNotNull { it.primaryNumber() }.distinct()
        // With no number left, nothing opens.
        if (numbers.isEmpty()) return
        // Each number is encoded on its own before joining with ';', so a '+' or space cannot
        // split the list, e.g. smsto:555;%2B4477.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers.joinToString(";") { Uri.encode(it) }))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only a missing messaging app is caught; it is reported with a toast, and the menu is
            // left as it was.
            AppUtils.toast(activity, activity.getString(R.string.no_app_for_menu_action))
        }
    }
}
