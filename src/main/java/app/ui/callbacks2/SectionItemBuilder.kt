package app.ui.callbacks2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.base.BaseFragment
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.dialer.calls.PopupItemLambda
import app.ui.groups.GroupMenuItem
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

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

    override fun invoke(arg: Any) {
        if (mode==0) {
            val fragment = fragment as FavouritesFragment
            val contact = subject as ContactInfo
            val popup = arg as i5.b_2.b_3
            popup.d = fragment.getString(2132082883)
            popup.f = ContextCompat.getDrawable(activity, 2131231691)
            popup.g = position
            popup.a_5 = MenuActionRunner(0, contact, fragment)
            popup.e = index
        } else {
            val fragment = fragment as GroupsFragment
            val group = subject as ContactGroup
            val section = arg as i5.b_2.c_2
            section.a(SectionActionItem(fragment, activity, position, index, group, 1))
            section.a(GroupMenuItem(fragment, activity, position, index, group))
            section.a(PopupItemLambda(fragment, activity, position, index, group, 1))
        }
    }

}
