/*
 * Builds either the first section of a favourite contact's menu or a whole group popup menu, and
 * the constructor called fixes which one. The contact constructor sets mode 0 and leaves group
 * null. The group constructor sets mode 1 and leaves contact null. So invoke's casts and !! always
 * match the fields that were set.
 */
package app.ui.callbacks2

import androidx.fragment.app.FragmentActivity
import base.BaseFragment
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.dialer.calls.PopupMenuLambda
import app.ui.groups.GroupMenuSection
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

// Mode 0 fills a contact menu section, mode 1 a group popup menu.
class ContactSectionBuilder : (Any) -> Unit {

    private val contact : ContactInfo?
    private val group : ContactGroup?
    private val fragment : BaseFragment
    private val activity : FragmentActivity
    private val index : Int
    private val position : Int
    private val mode : Int

    constructor(index : Int, position: Int, activity: FragmentActivity, contact : ContactInfo, fragment: FavouritesFragment) {
        this.mode = 0
        this.contact = contact
        this.group = null
        this.fragment = fragment
        this.activity = activity
        this.index = index
        this.position = position
    }

    constructor(fragment: GroupsFragment, activity: FragmentActivity, position: Int, index: Int, group: ContactGroup) {
        this.mode = 1
        this.contact = null
        this.group = group
        this.fragment = fragment
        this.activity = activity
        this.index = index
        this.position = position
    }

    /**
     * The type of arg must match the mode. Mode 0 needs a SectionHolder and mode 1 needs the
     * MaterialPopupMenuBuilder itself; a mismatch throws ClassCastException.
     */
    override fun invoke(arg : Any) {
        if (mode==0) {
            val section = arg as MaterialPopupMenuBuilder.SectionHolder
            val contact = contact!!
            val fragment = fragment as FavouritesFragment
            section.item(ContactDetailsItem(index, contact))
            section.item(SectionItemBuilder(fragment, activity, position, index, contact, 0))
            // Example: a contact with two numbers gets four rows (name, call, chat, then the
            // PopupMenuLambda row). With one number or none, the chat row is left out, giving
            // three.
            if (contact.phoneNumbers.size > 1) section.item(ContactMessageItem(position, index, activity, contact, fragment))
            section.item(PopupMenuLambda(fragment, activity, position, index, contact, 1))
        } else {
            val menu = arg as MaterialPopupMenuBuilder
            val fragment = fragment as GroupsFragment
            val group = group!!
            // The style is set here because in mode 1 this object configures the whole menu rather
            // than one section.
            menu.style = R.style.popup_menu_style
            menu.section(GroupMenuSection(fragment, activity, position, index, group))
            // SectionItemBuilder in mode 1 receives a section, so it adds the rename row and two
            // more rows instead of filling one item.
            menu.section(SectionItemBuilder(fragment, activity, position, index, group, 1))
        }
    }

}
