package app.favourites

import app.contacts.ContactInfo
import app.ui.callbacks2.ContactsRefresher
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

/** The favourites menu's remove option: takes [contact] out of the favourites, then reloads the page. */
class FavouriteOptionAction(private val contact: ContactInfo, private val fragment: FavouritesFragment) : () -> Unit {
    override fun invoke() {
        ContactsRefresher(contact, fragment).invoke()
    }
}
