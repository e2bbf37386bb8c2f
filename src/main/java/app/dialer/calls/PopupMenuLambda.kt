/*
 * Fills a material popup menu or one of its items, depending on `kind`. The first constructor
 * always sets kind 0, which styles the whole menu for a recent call and delegates its single
 * section to PopupSectionLambda. The second constructor serves kind 1, a "message" item for a
 * favourite contact, and any other kind, a "send SMS" item for a group. In those item branches
 * `primary` colors the icon and `secondary` colors the label, and the callback is a
 * ContactsRefresher.
 */
package app.dialer.calls

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import base.BaseFragment
import models.CallItem
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder as PopupMenuBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.R

class PopupMenuLambda : (Any?) -> Unit {
    /**
     * Any value other than 0 or 1 falls into the group branch.
     */
    val kind: Int
    val owner: Any
    val primary: Int
    val extra: Any
    val activity: FragmentActivity
    val secondary: Int

    constructor(
        primary: Int,
        secondary: Int,
        activity: FragmentActivity,
        fragment: RecentTabFragment,
        call: CallItem,
    ) {
        kind = 0
        // The call goes in owner and the fragment in extra; the kind 0 branch casts them back in
        // that order.
        owner = call
        this.primary = primary
        extra = fragment
        this.activity = activity
        this.secondary = secondary
    }

    /**
     * For kind 1, owner must be a FavouritesFragment and extra a ContactInfo; for other kinds, a
     * GroupsFragment and a ContactGroup. Passing kind 0 here fails, because owner is a
     * BaseFragment and not a CallItem.
     */
    constructor(
        owner: BaseFragment,
        activity: FragmentActivity,
        primary: Int,
        secondary: Int,
        extra: Any,
        kind: Int,
    ) {
        this.kind = kind
        this.owner = owner
        this.activity = activity
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
    }

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { val call = owner as CallItem; val fragment = extra as RecentTabFragment; val menu = arg as PopupMenuBuilder
    menu.style = R.style.popup_menu_style

    // primary and secondary are passed on in the same order they were received.
    menu.section(PopupSectionLambda(primary, secondary, activity, fragment, call))
            }
            1 -> { val fragment = owner as FavouritesFragment; val contact = extra as ContactInfo; val item = arg as PopupMenuBuilder.Item
                item.label = fragment.getString(R.string.action_message)
                item.icon = ContextCompat.getDrawable(activity, R.drawable.ic_message)
                item.iconColor = primary
                // Selector 1 takes the contact before the fragment, while the group branch's
                // selector 2 takes the fragment before the group.
                item.callback = ContactsRefresher(1, contact, fragment)
                item.labelColor = secondary
            }
            else -> { val fragment = owner as GroupsFragment; val group = extra as ContactGroup; val item = arg as PopupMenuBuilder.Item
    item.label = fragment.getString(R.string.send_sms)
    item.icon = ContextCompat.getDrawable(activity, R.drawable.ic_message)
    item.iconColor = primary
    item.callback = ContactsRefresher(2, fragment, group)
    item.labelColor = secondary
            }
        }
    }

}
