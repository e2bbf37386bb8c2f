package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ListActionLambda

/**
 * A list of actions, one text row each; a tap on a row ([ListActionLambda] other kinds) looks the
 * action up at the row's position and hands it to [onAction].
 */
open class ActionListAdapter(
    items: List<Any?>,
    private val onAction: (Any?) -> Unit,
) : RecyclerView.Adapter<ActionListAdapter.Holder>() {

    val items: MutableList<Any?> = ArrayList(items)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)

        fun bindingPosition(): Int = bindingAdapterPosition
    }

    fun getItem(position: Int): Any? = items[position]

    fun onItemAction(item: Any?) = onAction(item)

    /** The text shown for [item]; its string form unless a subclass says otherwise. */
    open fun labelOf(item: Any?): CharSequence = item?.toString().orEmpty()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = labelOf(items[position])
        holder.itemView.setOnClickListener { ListActionLambda(1, this, holder).invoke(it) }
    }
}
