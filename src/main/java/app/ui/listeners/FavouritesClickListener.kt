package app.ui.listeners

import android.view.View
import androidx.core.content.ContextCompat
import app.contacts.ContactInfo
import app.ui.adapter.FavouritesAdapter
import app.ui.callbacks2.ContactDialAction
import app.ui.callbacks2.ContactMenuBuilder
import app.ui.callbacks2.ContactShareOrChoose
import calls.CallLogUtils
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.google.android.material.color.MaterialColors
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

/**
 * Handles the favourites list's row events for [fragment]. Kind 1 is the favourites page: a tap
 * calls the contact (asking which number when it has several), a long press opens the contact
 * menu over the row. Any other kind (the list while it is being reordered) opens the contact.
 */
class FavouritesClickListener(private val fragment: FavouritesFragment, private val kind: Int) : FavouritesAdapter.Listener {

    override fun onEvent(event: FavouritesAdapter.Event) {
        val activity = fragment.activity ?: return
        when (kind) {
            1 -> when (event) {
                is FavouritesAdapter.Event.Click -> call(event.contact)
                is FavouritesAdapter.Event.LongClick -> {
                    val anchor: View = fragment.binding.list.findViewHolderForAdapterPosition(event.position)?.itemView ?: return
                    val labelColor = MaterialColors.getColor(activity, android.R.attr.textColorPrimary, ContextCompat.getColor(activity, android.R.color.black))
                    val iconColor = ContextCompat.getColor(activity, R.color.colorAccent)
                    fragment.popupHolder?.dismiss()
                    val menu = popupMenu(ContactMenuBuilder(labelColor, iconColor, activity, event.contact, fragment))
                    fragment.popupHolder = menu
                    menu.show(activity, anchor)
                }
            }
            else -> when (event) {
                is FavouritesAdapter.Event.Click -> ContactDialAction(event.contact, fragment).invoke()
                is FavouritesAdapter.Event.LongClick -> ContactDialAction(event.contact, fragment).invoke()
            }
        }
    }

    private fun call(contact: ContactInfo) {
        val activity = fragment.activity ?: return
        when {
            contact.phoneNumbers.size > 1 -> ContactShareOrChoose(contact, fragment, 0).invoke()
            contact.phoneNumbers.size == 1 -> contact.primaryNumber()?.let { CallLogUtils.startCall(activity, it) }
            else -> ContactDialAction(contact, fragment).invoke()
        }
    }
}
