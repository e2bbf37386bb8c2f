/*
 * Lets DiffUtil work out how the blocked list changed between the adapter's current rows and a new
 * list.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

/** Compares the blocked numbers [adapter] shows with [newItems], row by row id. */
class BlockedDiffCallback(
    private val adapter: BlockedContactsAdapter,
    private val newItems: List<*>,
) : DiffUtil.Callback() {

    /**
     * This is a snapshot taken at construction. Build the callback before replacing adapter.items,
     * or old and new would be the same list.
     */
    private val oldItems: List<*> = ArrayList(adapter.items)

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // Rows other than BlockedContact fall back to plain equality.
        return if (old is BlockedContactsAdapter.BlockedContact && new is BlockedContactsAdapter.BlockedContact) {
            old.id == new.id
        } else {
            old == new
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
