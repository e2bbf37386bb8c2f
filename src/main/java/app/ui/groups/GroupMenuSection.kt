package app.ui.groups

import androidx.fragment.app.FragmentActivity
import app.contacts.ContactGroup
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/** The group menu's first section: the group's name as its header (a click does nothing). */
class GroupMenuSection(
    val fragment: GroupsFragment,
    val activity: FragmentActivity,
    val position: Int,
    val index: Int,
    val group: ContactGroup,
) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit {

    override fun invoke(section: MaterialPopupMenuBuilder.SectionHolder) {
        section.item {
            label = group.name
            labelColor = index
            callback = {}
        }
    }
}
