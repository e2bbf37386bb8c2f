package app.ui.callbacks2

import androidx.fragment.app.FragmentActivity
import app.contacts.ContactInfo
import app.dialer.calls.PopupSectionLambda
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

class ContactSectionsBuilder(val position: Int, val index: Int, val activity: FragmentActivity, val contact: ContactInfo, val fragment: FavouritesFragment) : (i5.b_2.c_2) -> Unit {

    override fun invoke(section: i5.b_2.c_2) {
        section.a(PopupSectionLambda(fragment, activity, position, index, contact, 1))
        section.a(SectionActionItem(fragment, activity, position, index, contact, 0))
    }

}
