/*
 * Gives DiffUtil the change between two emoji row lists: sizes come straight from the lists, and
 * both row checks defer to the comparator, which compares rows by equality.
 */
package app.emoji

import androidx.recyclerview.widget.DiffUtil

/** The change from [oldItems] to [newItems] of an emoji list, rows compared by [comparator]. */
class EmojiDiffCallback(
    private val oldItems: List<*>,
    private val newItems: List<*>,
    private val comparator: EmojiItemComparator,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Since identity here is plain equality, a row whose text changed counts as a removal plus an
     * insertion, never as an in-place change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        comparator.areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        comparator.areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
}
