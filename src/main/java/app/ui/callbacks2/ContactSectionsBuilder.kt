/*
 * Fills the second section of a favourite contact's menu with two rows in order. The first comes
 * from PopupSectionLambda with mode argument 1; the second is SectionActionItem in mode 0, the
 * view-contact row. Position and index pass through unchanged as the icon and label colors.
 */
package app.ui.callbacks2

import androidx.fragment.app.FragmentActivity
import app.contacts.ContactInfo
import app.dialer.calls.PopupSectionLambda
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

class ContactSectionsBuilder(val position: Int, val index: Int, val activity: FragmentActivity, val contact: ContactInfo, val fragment: FavouritesFragment) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit {

    override fun invoke(section: MaterialPopupMenuBuilder.SectionHolder) {
        section.item(PopupSectionLambda(fragment, activity, position, index, contact, 1))
        section.item(SectionActionItem(fragment, activity, position, index, contact, 0))
    }

}
