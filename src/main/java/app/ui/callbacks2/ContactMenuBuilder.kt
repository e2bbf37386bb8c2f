/*
 * Builds the popup menu for a favourite contact. It applies the menu style, then adds two sections
 * in order: the first is filled by ContactSectionBuilder and the second by ContactSectionsBuilder.
 * Both receive the same contact, fragment, activity and the two color ints.
 */
package app.ui.callbacks2

import androidx.fragment.app.FragmentActivity
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

class ContactMenuBuilder(val index: Int, val position: Int, val activity: FragmentActivity, val contact: ContactInfo, val fragment: FavouritesFragment) : (MaterialPopupMenuBuilder) -> Unit {

    override fun invoke(menu: MaterialPopupMenuBuilder) {
        menu.style = R.style.popup_menu_style
        val contactSectionBuilder = ContactSectionBuilder(index, position, activity, contact, fragment)
        menu.section(contactSectionBuilder)
        // The constructors take the two ints in opposite order: (index, position) for
        // ContactSectionBuilder and (position, index) here. Each color still lands on the same
        // field.
        val contactSectionsBuilder = ContactSectionsBuilder(position, index, activity, contact, fragment)
        menu.section(contactSectionsBuilder)
    }
}
