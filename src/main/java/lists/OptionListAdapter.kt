/*
 * Shows its own copy of the options, so later changes to the caller's list do not reach the rows.
 * Each row shows labelOf(item), which is the item's text or an empty line for null. Every bind
 * sets a fresh RowClickListener that gets this adapter and the holder.
 */
package lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.handlers.RowClickListener

/**
 * A list of options, one text row each; a tap hands the option to [onItemClick]
 * ([RowClickListener] kind 2).
 */
open class OptionListAdapter(
    items: List<Any?>,
    val onItemClick: (Any?) -> Unit,
) : RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>() {

    /**
     * Editing this list needs a matching notify call before the rows show the change.
     */
    val items: MutableList<Any?> = ArrayList(items)

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)

        // The holder's current position, read when the row is tapped rather than kept from bind
        // time.
        fun bindingPosition(): Int = bindingAdapterPosition
    }

    open fun labelOf(item: Any?): CharSequence = item?.toString().orEmpty()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.textView.text = labelOf(items[position])
        holder.itemView.setOnClickListener(RowClickListener(2, this, holder))
    }
}
