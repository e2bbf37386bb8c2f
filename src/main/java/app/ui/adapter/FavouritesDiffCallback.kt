/*
 * Compares the favourites adapter's current items with a new list for DiffUtil: contacts match by
 * contactId, other items by equality, and a row's content is unchanged only when the items are
 * equal.
 */
package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import app.contacts.ContactInfo

/** Compares the favourites [adapter] shows now with [newItems]: the same contact id is the same row. */
class FavouritesDiffCallback(private val adapter: FavouritesAdapter, private val newItems: List<Any>) : DiffUtil.Callback() {

    /**
     * This keeps the list reference the adapter holds at construction, so create the callback
     * before assigning the new items to adapter.items; otherwise the old and new lists are the
     * same.
     */
    private val oldItems: List<Any> = adapter.items

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old is ContactInfo && new is ContactInfo) old.contactId == new.contactId else old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
