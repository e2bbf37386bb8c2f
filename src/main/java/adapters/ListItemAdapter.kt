/*
 * Copies the given entries into its own list and draws each one as a single text row, using
 * labelOf, which subclasses may override. Every bind attaches a RowClickListener built with kind
 * 1, this adapter and the holder.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.handlers.RowClickListener

/**
 * A list of items, one text row each, that reports a tapped item to [listener] as an
 * [Event.Click] ([RowClickListener] kind 1); taps are ignored while [isSelectionMode] is on.
 */
open class ListItemAdapter(
    items: List<Any?>,
    val listener: Listener,
) : RecyclerView.Adapter<ListItemAdapter.ItemViewHolder>() {

    sealed class Event {
        class Click(val item: Any?) : Event()
    }

    fun interface Listener {
        fun onEvent(event: Event)
    }

    /**
     * This is a copy, so edits here leave the caller's list alone. After changing it, the caller
     * must notify the adapter.
     */
    val items: MutableList<Any?> = ArrayList(items)
    var isSelectionMode: Boolean = false

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)

        /**
         * Returns NO_POSITION while the row is being removed.
         */
        fun bindingPosition(): Int = bindingAdapterPosition
    }

    open fun labelOf(item: Any?): CharSequence = item?.toString().orEmpty()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.textView.text = labelOf(items[position])
        // A new listener is attached on each bind, so it is built with the holder as it is now
        // bound.
        holder.itemView.setOnClickListener(RowClickListener(1, this, holder))
    }
}
