/*
 * Treats no two TabItem values as the same or equal, so every submitted list replaces all rows by
 * removal and insertion.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import models.TabItem

class TabDiffCallback : DiffUtil.ItemCallback<TabItem>() {
    override fun areItemsTheSame(
        oldItem: TabItem,
        newItem: TabItem
    ): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: TabItem, newItem: TabItem): Boolean {
        return false
    }
}
