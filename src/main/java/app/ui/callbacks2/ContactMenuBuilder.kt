package app.ui.callbacks2

import androidx.fragment.app.FragmentActivity
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

class ContactMenuBuilder(val index: Int, val position: Int, val activity: FragmentActivity, val contact: ContactInfo, val fragment: FavouritesFragment) : (i5.b_2) -> Unit {

    override fun invoke(menu: i5.b_2) {
        menu.a_5 = 2132149361
        val contactSectionBuilder = ContactSectionBuilder(index, position, activity, contact, fragment)
        menu.a(contactSectionBuilder)
        val contactSectionsBuilder = ContactSectionsBuilder(position, index, activity, contact, fragment)
        menu.a(contactSectionsBuilder)
    }
}
