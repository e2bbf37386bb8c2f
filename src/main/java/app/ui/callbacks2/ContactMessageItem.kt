/*
 * Fills the chat row of a favourite contact's menu, with position as the icon color and index as
 * the label color. Tapping it runs ContactShareOrChoose in type 0, which shows a dialog listing
 * the contact's numbers. ContactSectionBuilder adds this row only when the contact has more than
 * one number.
 */
package app.ui.callbacks2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

class ContactMessageItem(val position: Int, val index: Int, val activity: FragmentActivity, val contact: ContactInfo, val fragment: FavouritesFragment) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {

    override fun invoke(popup: MaterialPopupMenuBuilder.ItemHolder) {
        popup.label = fragment.getString(R.string.action_chat)
        popup.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_chat)
        popup.iconColor = position
        popup.callback = ContactShareOrChoose(contact, fragment, 0)
        popup.labelColor = index
    }

}
