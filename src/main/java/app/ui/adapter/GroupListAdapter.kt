package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.handlers.RowLongClickListener
import com.zenvovo.phoneapp.R

/**
 * A list of contacts (the contacts page, a group's members, the picker): one row per ContactInfo
 * with photo, name and number, and a String item as a letter header. Rows can be selected: while
 * [selectionMode] is on, the ticked rows' contact ids are in [selectedIds].
 *
 * Events: a tap reports [Event.Selected] to [onAction] and [ItemEvent.Click] to [callback]; a long
 * press reports [Event.Swiped] / [ItemEvent.LongClick] (both start a selection). [onGroupPicked]
 * takes a tap on a ContactGroup item (the picker's groups).
 */
class GroupListAdapter(
    val contactsHelper: ContactsHelper? = null,
    val context: Context? = null,
    val showCheckboxes: Boolean = false,
    val onGroupPicked: ((ContactGroup) -> Unit)? = null,
    val onAction: Listener? = null,
    val callback: Callback? = null,
) : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiff()) {

    /** A list whose rows report to [callback] (a group's members: ObjectCreator kind 1). */
    constructor(contactsHelper: ContactsHelper, context: Context, showCheckboxes: Boolean, callback: Callback) :
        this(contactsHelper, context, showCheckboxes, null, null, callback)

    fun interface Listener {
        fun onAction(action: Event)
    }

    sealed class Event {
        class Swiped(val contact: ContactInfo, val position: Int) : Event()
        class Selected(val contact: ContactInfo, val position: Int) : Event()
    }

    fun interface Callback {
        fun onItemEvent(e: ItemEvent)
    }

    sealed class ItemEvent {
        class Click(val contact: ContactInfo, val position: Int) : ItemEvent()
        class LongClick(val contact: ContactInfo, val position: Int) : ItemEvent()
    }

    var selectionMode: Boolean = false

    val isSelectionMode: Boolean get() = selectionMode

    /** Contact ids of the ticked rows. */
    val selectedIds = HashSet<Int>()

    /** Runs on a long press of a row (RowLongClickListener kind 2). */
    val onItemLongClick: (GroupViewHolder) -> Unit = { holder ->
        val position = holder.bindingPosition()
        val contact = if (position in 0 until itemCount) getItem(position) as? ContactInfo else null
        if (contact != null) {
            onAction?.onAction(Event.Swiped(contact, position))
            callback?.onItemEvent(ItemEvent.LongClick(contact, position))
        }
    }

    public override fun getItem(position: Int): Any = super.getItem(position)

    /** The shown contacts, without headers. */
    val contacts: List<ContactInfo> get() = currentList.filterIsInstance<ContactInfo>()

    /** The shown contacts as a fresh list (ContactActionLambda hands it to ContactsLoadTask). */
    fun getContacts(): ArrayList<ContactInfo> = ArrayList(contacts)

    fun setContacts(list: List<ContactInfo>) {
        submitList(ArrayList<Any>(list))
    }

    /** Shows [list] as it comes (contacts and section headers), as the contacts page loads it. */
    fun updateContacts(list: List<*>) {
        submitList(ArrayList<Any>(list.filterNotNull()))
    }

    /** The ticked rows' contact ids ([selectedIds]). */
    val selectedItems: HashSet<Int> get() = selectedIds

    /** Redraws the rows after the selection was changed from outside. */
    fun updateSelectionState() {
        if (selectedIds.isEmpty()) selectionMode = false
        refreshItems()
    }

    /** Ticks the first contact and turns the selection on. */
    fun startSelection(id: Int, position: Int) {
        selectionMode = true
        selectedIds.clear()
        selectedIds.add(id)
        refreshItems()
    }

    /** Ticks or unticks one contact; the selection ends when nothing is left ticked. */
    fun toggleSelection(id: Int, position: Int) {
        if (!selectedIds.remove(id)) selectedIds.add(id)
        if (selectedIds.isEmpty()) selectionMode = false
        if (selectionMode) notifyItemChanged(position) else refreshItems()
    }

    /** The ticked contacts. */
    fun selectedContacts(): List<ContactInfo> = contacts.filter { it.id in selectedIds }

    /** Draws the row at [position] again (puts a swiped row back in place). */
    fun removeAt(position: Int) {
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshItems() {
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (getItem(position) is String) TYPE_HEADER else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            return LetterHeader(inflater.inflate(R.layout.item_group_list_header, parent, false))
        }
        // A group's page lays its contacts in a grid: each takes a cell there, a row elsewhere.
        val grid = (parent as? RecyclerView)?.layoutManager is GridLayoutManager
        val row = if (grid) R.layout.item_group_grid_contact else R.layout.item_group_list_contact
        val holder = GroupViewHolder(inflater.inflate(row, parent, false))
        holder.itemView.setOnClickListener { onRowClick(holder) }
        holder.itemView.setOnLongClickListener(RowLongClickListener(2, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is LetterHeader) {
            holder.text.text = item.toString()
            return
        }
        val row = holder as GroupViewHolder
        when (item) {
            is ContactInfo -> {
                val name = item.getNameToDisplay()
                row.name.text = name
                row.number.text = item.primaryNumber().orEmpty()
                row.number.visibility = if (row.number.text.isEmpty()) View.GONE else View.VISIBLE
                contactsHelper?.loadPhoto(item.photoUri.ifEmpty { item.thumbnailUri }, row.photo, name)
                row.check.visibility = if (showCheckboxes || selectionMode) View.VISIBLE else View.GONE
                row.check.isChecked = item.id in selectedIds
                row.itemView.isActivated = item.id in selectedIds
            }
            is ContactGroup -> {
                row.name.text = item.title
                row.number.visibility = View.GONE
                row.check.visibility = View.GONE
                row.itemView.isActivated = false
                row.photo.setImageResource(android.R.drawable.ic_menu_myplaces)
            }
        }
    }

    private fun onRowClick(holder: GroupViewHolder) {
        val position = holder.bindingPosition()
        if (position !in 0 until itemCount) return
        when (val item = getItem(position)) {
            is ContactInfo -> {
                onAction?.onAction(Event.Selected(item, position))
                callback?.onItemEvent(ItemEvent.Click(item, position))
                if (onAction == null && callback == null && showCheckboxes) toggleSelection(item.id, position)
            }
            is ContactGroup -> onGroupPicked?.invoke(item)
        }
    }

    /** A contact row (item_group_list_contact.xml, or item_group_grid_contact.xml in a grid); bindingPosition() is its position in the adapter. */
    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.group_list_photo)
        val name: TextView = view.findViewById(R.id.group_list_name)
        val number: TextView = view.findViewById(R.id.group_list_number)
        val check: CheckBox = view.findViewById(R.id.group_list_check)
        fun bindingPosition(): Int = bindingAdapterPosition
    }

    /** A letter header row: a header as the lists' swipe handling knows it. */
    class LetterHeader(view: View) : CallLogViewModel.Header(view) {
        val text: TextView = view.findViewById(R.id.group_list_header_text)
    }

    private class ItemDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is ContactInfo && newItem is ContactInfo -> oldItem.id == newItem.id
            oldItem is ContactGroup && newItem is ContactGroup -> oldItem.id == newItem.id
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
