package app.ui.callbacks2

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

class ContactMessageItem(val position: Int, val index: Int, val activity: FragmentActivity, val contact: ContactInfo, val fragment: FavouritesFragment) : (i5.b_2.b_3) -> Unit {

    override fun invoke(popup: i5.b_2.b_3) {
        popup.d = fragment.getString(2132083031)
        popup.f = ContextCompat.getDrawable(activity, 2131231227)
        popup.g = position
        popup.a_5 = ContactShareOrChoose(contact, fragment, 0)
        popup.e = index
    }

}
