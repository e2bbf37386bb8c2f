package lists

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemClickListener

/**
 * A plain one-line list: each item shows as its text (toString) in a simple list row, and a tap on
 * a row hands its item to [onItemClick] (through [ItemClickListener] kind 1).
 */
open class SimpleListAdapter(
    val onItemClick: (Any?) -> Unit,
) : ListAdapter<Any, SimpleListAdapter.ViewHolder>(SameItem) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)

        /** The row's position in its adapter (NO_POSITION while it is being removed). */
        fun bindingPosition(): Int = bindingAdapterPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        val holder = ViewHolder(view)
        view.setOnClickListener(ItemClickListener(this, holder, 1))
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = getItem(position).toString()
    }

    /** The item at [position], for the row's click listener. */
    public override fun getItem(position: Int): Any = super.getItem(position)

    private object SameItem : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
