/*
 * Builds popup content, with `kind` choosing the branch as in PopupMenuLambda. Kind 0 fills a
 * whole section for one recent call: a header labelled with the number or name, then call, an
 * optional save-contact item, message, and delete. Kind 1 makes a "remove" item for a favourite
 * contact, and any other kind makes an "edit group" item. The section's child items receive the
 * colors as secondary then primary, while the header and the single items use primary and
 * secondary as shown.
 */
package app.dialer.calls

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import base.BaseFragment
import models.CallItem
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.favourites.FavouriteOptionAction
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder as PopupMenuBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.R

class PopupSectionLambda : (Any?) -> Unit {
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
        owner = call
        this.primary = primary
        extra = fragment
        this.activity = activity
        this.secondary = secondary
    }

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
            0 -> { val call = owner as CallItem; val fragment = extra as RecentTabFragment; val section = arg as PopupMenuBuilder.Section
    // -404: no saved contact, so the number is shown instead of a name
    val contactId = call.contactId
    // The header is built here and appended straight to section.items. It gets a label and a label
    // color but no icon.
    val header = PopupMenuBuilder.Item()
    header.label = if (contactId == -404) call.number else call.name
    header.labelColor = primary
    // Tapping the header runs HeaderItemCallback.
    header.callback = HeaderItemCallback()
    section.items.add(header)

    // The call item always comes right after the header.
    section.item(CallPopupItem(fragment, activity, secondary, primary, call, 0))

    // With this item, an unsaved number (-404) gets four items after the header, while a saved
    // contact gets three: call, message and delete.
    if (contactId == -404) {
        section.item(SaveContactPopupItem(
            secondary,
            primary,
            activity,
            fragment,
            call))
    }

    section.item(
        MessagePopupItem(
            secondary,
            primary,
            activity,
            fragment,
            call))

    section.item(
        DeletePopupItem(
            secondary,
            primary,
            activity,
            fragment,
            call))
            }
            // Kind 1 casts owner and extra to FavouritesFragment and ContactInfo, and a mismatch
            // throws.
            1 -> { val fragment = owner as FavouritesFragment; val contact = extra as ContactInfo; val item = arg as PopupMenuBuilder.Item
                item.label = fragment.getString(R.string.action_remove)
                item.icon = ContextCompat.getDrawable(activity, R.drawable.ic_favourite_remove)
                item.iconColor = primary
                // FavouriteOptionAction receives the contact and the fragment that owns it.
                item.callback = FavouriteOptionAction(contact, fragment)
                item.labelColor = secondary
            }
            else -> { val fragment = owner as GroupsFragment; val group = extra as ContactGroup; val item = arg as PopupMenuBuilder.Item
                item.label = fragment.getString(R.string.edit_group)
                item.icon = ContextCompat.getDrawable(activity, R.drawable.ic_group_edit)
                item.iconColor = primary
                // Selector 1 tells PopupEntryAction to act on this group through the fragment.
                item.callback = PopupEntryAction(1, fragment, group)
                item.labelColor = secondary
            }
        }
    }

}
