/*
 * Builds either the call row of a favourite contact's menu or a whole section of a group menu,
 * chosen by mode. The type of the argument that invoke receives changes with the mode. In mode 0,
 * arg is an ItemHolder that gets the call label, an icon and a MenuActionRunner type 0 callback.
 * Any other mode treats arg as a SectionHolder and adds three rows.
 */
package app.ui.callbacks2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import base.BaseFragment
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.dialer.calls.PopupItemLambda
import app.ui.groups.GroupMenuItem
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

// Mode 0 fills a contact menu item, mode 1 a group menu section.
class SectionItemBuilder : (Any) -> Unit {

    private val mode : Int
    private val subject : Any
    private val fragment: BaseFragment
    private val position: Int
    private val index: Int
    private val activity: FragmentActivity

    constructor(fragment: BaseFragment, activity: FragmentActivity, position: Int, index: Int, subject: Any, mode: Int) {
        this.mode = mode
        this.subject = subject
        this.fragment = fragment
        this.activity = activity
        this.index = index
        this.position = position
    }

    /**
     * ContactSectionBuilder passes an item in mode 0 and a section in mode 1. Swapping them makes
     * the cast throw ClassCastException.
     */
    override fun invoke(arg: Any) {
        if (mode==0) {
            val fragment = fragment as FavouritesFragment
            val contact = subject as ContactInfo
            val popup = arg as MaterialPopupMenuBuilder.ItemHolder
            popup.label = fragment.getString(R.string.action_call)
            popup.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_call)
            popup.iconColor = position
            // Type 0 calls the contact's primary number from the fragment's activity, and does
            // nothing if either is missing.
            popup.callback = MenuActionRunner(0, contact, fragment)
            popup.labelColor = index
        } else {
            val fragment = fragment as GroupsFragment
            val group = subject as ContactGroup
            val section = arg as MaterialPopupMenuBuilder.SectionHolder
            // Rows appear in this order: rename (SectionActionItem mode 1), then GroupMenuItem,
            // then PopupItemLambda with mode argument 1.
            section.item(SectionActionItem(fragment, activity, position, index, group, 1))
            section.item(GroupMenuItem(fragment, activity, position, index, group))
            section.item(PopupItemLambda(fragment, activity, position, index, group, 1))
        }
    }

}
