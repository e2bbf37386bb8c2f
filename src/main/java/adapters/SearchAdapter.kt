package adapters

import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.R
import models.CallItem

/**
 * The results of the search page: String items are section headers, ContactInfo rows are contacts
 * that match the query and CallItem rows are matching recent calls. A tap reports
 * [ItemAction.Click], a long press [ItemAction.LongClick], both with the row's item.
 */
class SearchAdapter(private val listener: OnItemActionListener) :
    ListAdapter<Any, RecyclerView.ViewHolder>(ResultDiff()) {

    fun interface OnItemActionListener {
        fun onItemAction(action: ItemAction)
    }

    sealed class ItemAction {
        class Click(val item: Any) : ItemAction()
        class LongClick(val item: Any) : ItemAction()
    }

    /** The app's language, used for the dates of call rows. */
    var languageCode: String = "en"

    /** Adapter position of the row last swiped (drawn back in place), or -1. */
    var swipedPosition: Int = -1
        private set

    /** Puts a swiped row back in place: a swipe calls or messages and never removes the row. */
    fun markSwiped(position: Int) {
        swipedPosition = position
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    /** The number of the row at [position]: the contact's default number or the call's number. */
    fun getNumberAt(position: Int): String? {
        if (position !in 0 until itemCount) return null
        return when (val item = getItem(position)) {
            is ContactInfo -> item.displayNumber
            is CallItem -> item.number
            else -> null
        }
    }

    override fun getItemViewType(position: Int): Int = if (getItem(position) is String) TYPE_HEADER else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            return HeaderHolder(inflater.inflate(R.layout.item_group_list_header, parent, false))
        }
        val holder = ResultHolder(inflater.inflate(R.layout.item_group_list_contact, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position in 0 until itemCount) listener.onItemAction(ItemAction.Click(getItem(position)))
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position in 0 until itemCount) listener.onItemAction(ItemAction.LongClick(getItem(position)))
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is HeaderHolder) {
            holder.title.text = item.toString()
            return
        }
        val row = holder as ResultHolder
        row.check.visibility = View.GONE
        when (item) {
            is ContactInfo -> {
                row.name.text = item.getNameToDisplay()
                row.detail.text = item.displayNumber.orEmpty()
                row.photo.setImageResource(android.R.drawable.ic_menu_myplaces)
            }
            is CallItem -> {
                row.name.text = item.name.ifEmpty { item.number }
                val whenText = DateUtils.getRelativeTimeSpanString(
                    item.startTS * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
                )
                row.detail.text = if (item.name.isEmpty()) whenText else "${item.number} · $whenText"
                row.photo.setImageResource(android.R.drawable.sym_action_call)
            }
        }
        row.detail.visibility = if (row.detail.text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A section header row; the search page's swipe handling leaves these alone. */
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.group_list_header_text)
    }

    /** A contact or call row. */
    class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.group_list_photo)
        val name: TextView = view.findViewById(R.id.group_list_name)
        val detail: TextView = view.findViewById(R.id.group_list_number)
        val check: CheckBox = view.findViewById(R.id.group_list_check)
    }

    private class ResultDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is ContactInfo && newItem is ContactInfo -> oldItem.id == newItem.id
            oldItem is CallItem && newItem is CallItem -> oldItem.id == newItem.id
            else -> oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }

    companion object {
        private const val TYPE_ROW = 0
        private const val TYPE_HEADER = 1
    }
}
