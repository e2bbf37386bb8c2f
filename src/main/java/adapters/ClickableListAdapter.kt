package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ViewClickAction

/**
 * A plain list of entries, one text row each; a tap on a row ([ViewClickAction] kind 1) looks the
 * entry up at the row's position and hands it to [listener].
 */
open class ClickableListAdapter(
    items: List<Any?>,
    private val listener: (Any?) -> Unit,
) : RecyclerView.Adapter<ClickableListAdapter.Holder>() {

    val items: MutableList<Any?> = ArrayList(items)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)

        fun bindingPosition(): Int = bindingAdapterPosition
    }

    fun getItem(position: Int): Any? = items[position]

    fun onItemClick(item: Any?) = listener(item)

    /** The text shown for [item]; its string form unless a subclass says otherwise. */
    open fun labelOf(item: Any?): CharSequence = item?.toString().orEmpty()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = labelOf(items[position])
        holder.itemView.setOnClickListener(ViewClickAction(1, this, holder))
    }
}
