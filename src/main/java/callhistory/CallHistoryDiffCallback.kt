/*
 * Tells DiffUtil how the adapter's current rows map onto a new list. Rows match when they are
 * calls with the same id. A matched call counts as unchanged only when its type, length, start
 * time and grouped ids are also equal. Entries that are not both calls fall back to equals.
 */
package callhistory

import androidx.recyclerview.widget.DiffUtil
import models.CallItem

/** Compares the rows [adapter] shows with [newItems]: the same call id is the same row. */
class CallHistoryDiffCallback(
    private val adapter: CallHistoryAdapter,
    private val newItems: List<Any?>,
) : DiffUtil.Callback() {
    /**
     * A copy taken at construction keeps the old side fixed even if adapter.items is replaced
     * before the diff runs; build the callback before swapping in the new items.
     */
    private val oldItems: List<Any?> = ArrayList(adapter.items)

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // A call compared with a non-call entry goes to equals, so it never matches unless equals
        // says so.
        return if (old is CallItem && new is CallItem) old.id == new.id else old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old is CallItem && new is CallItem) {
            old.id == new.id && old.type == new.type && old.duration == new.duration &&
                old.startTS == new.startTS && old.groupedCallIds == new.groupedCallIds
        } else {
            old == new
        }
    }
}
