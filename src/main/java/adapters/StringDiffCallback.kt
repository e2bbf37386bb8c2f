/*
 * Reports every pair of strings as different items, so each new list makes DiffUtil remove all old
 * rows and insert all new ones.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

class StringDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return false
    }

    override fun areContentsTheSame(
        oldItem: String,
        newItem: String
    ): Boolean {
        return false
    }
}
