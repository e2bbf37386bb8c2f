/*
 * Tells DiffUtil that two CallNoteItem entries are the same row when their text matches, and
 * unchanged when they are equal.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import app.notes.CallNoteItem

class ContactDiffCallback : DiffUtil.ItemCallback<CallNoteItem>() {
    override fun areItemsTheSame(oldItem: CallNoteItem, newItem: CallNoteItem): Boolean {
        return oldItem.text == newItem.text
    }

    override fun areContentsTheSame(
        oldItem: CallNoteItem,
        newItem: CallNoteItem
    ): Boolean {
        return oldItem == newItem
    }
}
