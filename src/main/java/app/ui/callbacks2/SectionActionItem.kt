/*
 * Fills one popup menu row whose meaning depends on mode. Mode 0 is the view-contact row of a
 * favourite contact's menu; any other mode is the rename row of a group menu. Both branches use
 * position as the icon color and index as the label color. The fragment and subject are cast to
 * match the mode, so a mismatch throws ClassCastException when the row is built.
 */
package app.ui.callbacks2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import base.BaseFragment
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

class SectionActionItem : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {

    private val mode : Int
    private val subject : Any
    private val fragment: BaseFragment
    private val position: Int
    private val index: Int
    private val activity: FragmentActivity

    constructor(fragment: BaseFragment, activity: FragmentActivity, position: Int, index: Int, subject : Any, mode: Int) {
        this.mode = mode
        this.subject = subject
        this.fragment = fragment
        this.activity = activity
        this.index = index
        this.position = position
    }

    override fun invoke(subtitle: MaterialPopupMenuBuilder.ItemHolder) {
        if (mode==0) {
            val fragment = fragment as FavouritesFragment
            val contact = subject as ContactInfo
            subtitle.label = fragment.getString(R.string.view_contact)
            subtitle.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_favourite_off)
            subtitle.iconColor = position
            // Tapping runs ContactDialAction, which passes the contact id to
            // CallLogUtils.openContact.
            subtitle.callback = ContactDialAction(contact, fragment)
            subtitle.labelColor = index
        } else {
            val fragment = fragment as GroupsFragment
            val group = subject as ContactGroup
            subtitle.label = fragment.getString(R.string.rename_group)
            subtitle.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_group_rename)
            subtitle.iconColor = position
            // Type 1 makes MenuActionRunner show the rename dialog for this group over the
            // GroupsFragment.
            subtitle.callback = MenuActionRunner(1, fragment, group)
            subtitle.labelColor = index
        }
    }

}
