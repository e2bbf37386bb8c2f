/*
 * Diffs the adapter's current styles against newStyles: rows match by name, and a row counts as
 * unchanged when the two style objects are equal.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.CallButtonStyle

class CallButtonStyleDiffCallback(
    val adapter: CallButtonStyleAdapter,
    val newStyles: List<CallButtonStyle>
) : DiffUtil.Callback() {
    /**
     * Reads adapter.styles live, so it must run while that property still holds the old list.
     */
    override fun getOldListSize() = adapter.styles.size

    override fun getNewListSize() = newStyles.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = adapter.styles[oldItemPosition]
        val newItem = newStyles[newItemPosition]
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        adapter.styles[oldItemPosition] == newStyles[newItemPosition]
}
